/*
 * Interpolates between two PointF values: x moves linearly and y follows the square of the
 * fraction, which traces a curve.
 */
package com.velleno.advert.view.praise;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public final class PointFEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {

        PointF point1 = (PointF) startValue;
        PointF point2 = (PointF) endValue;

        PointF point = new PointF();
        point.x = point1.x + (point2.x - point1.x) * fraction;
        // At fraction 0.5, x is halfway while y has covered only a quarter of its distance.
        point.y = point1.y + fraction * fraction * (point2.y - point1.y);

        return point;
    }
}
