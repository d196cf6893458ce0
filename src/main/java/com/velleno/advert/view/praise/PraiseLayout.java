/*
 * A relative layout that launches short-lived icon bubbles. Each addBubble call adds a 20 dp
 * ImageView at the bottom-right corner. It fades and scales the icon in over one second while a
 * three-second path animation moves it toward the top-left and fades it. When the animations
 * finish, the view is removed. The three icons are looked up by name at construction, and bubbles
 * cycle through them.
 */
package com.velleno.advert.view.praise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velleno.advert.R;

import java.lang.reflect.Field;

public class PraiseLayout extends RelativeLayout {

    private int iconWidth;
    private int iconHeight;
    private RelativeLayout.LayoutParams iconParams;

    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    private int measuredWidth;
    private int measuredHeight;

    private Drawable[] icons;

    public PraiseLayout(Context context) {
        super(context);

        loadIcons();
    }

    public PraiseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadIcons();
    }

    public PraiseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadIcons();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PraiseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        loadIcons();
    }

    /**
     * Looks up icon_music0 to icon_music2 in R.drawable by reflection. A missing name gives -1 and
     * leaves that slot null, so bubbles with that index show no image.
     */
    private void loadIcons() {

        icons = new Drawable[3];
        for (int i = 0; i < 3; ++i) {
            int id = getResourceId("icon_music" + i, R.drawable.class);
            if (id != -1) {
                Drawable drawable = getResources().getDrawable(id);
                icons[i] = drawable;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If either dimension is zero, both are replaced by the fallback of 300 by 500, not just
        // the zero one.
        if (0 != getMeasuredWidth() && 0 != getMeasuredHeight()) {
            this.measuredWidth = getMeasuredWidth();
            this.measuredHeight = getMeasuredHeight();
        } else {
            this.measuredWidth = 300;
            this.measuredHeight = 500;
        }
    }

    /**
     * Counts the bubbles added; taking it modulo the icon count picks the drawable, so bubbles 0,
     * 1, 2, 3 use icons 0, 1, 2, 0.
     */
    int iconIndex = 0;

    public final void addBubble() {

        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(icons[iconIndex % icons.length]);

        // Sizes are recomputed on every call from the current density; for example, 20 dp at
        // density 2.0 is 40 px.
        iconHeight = dpToPx(getContext(), 20);
        iconWidth = dpToPx(getContext(), 20);
        iconParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        iconParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
        iconParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        iconParams.bottomMargin = dpToPx(getContext(), 7);
        iconParams.rightMargin = dpToPx(getContext(), 10);
        iv.setLayoutParams(iconParams);

        addView(iv);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(iv,
                View.ALPHA, 0f, 1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv,
                View.SCALE_X, 0f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv,
                View.SCALE_Y, 0f, 1f);
        final AnimatorSet outAnimtor = new AnimatorSet();
        outAnimtor.setDuration(1000);
        outAnimtor.setInterpolator(new LinearInterpolator());
        outAnimtor.playTogether(alphaAnimation, scaleXAnimator, scaleYAnimator);
        outAnimtor.setTarget(iv);

        // The start point uses the laid-out width and height, not the values saved by onMeasure.
        // Before layout, both are 0 and 200 is used for each.
        int pivotX = getWidth();
        int pivotY = getHeight();
        if (pivotX == 0) {
            pivotX = 200;
        }
        if (pivotY == 0) {
            pivotY = 200;
        }

        ValueAnimator floatAnimator = new ValueAnimator().setDuration(1000);
        // The path runs from (width, height minus 10 dp) to the top-left corner (0, 0); setX and
        // setY place the icon's left and top edges on it.
        floatAnimator.setObjectValues(new PointF(pivotX,
                pivotY - dpToPx(getContext(), 10)), new PointF(0, 0));
        floatAnimator.setEvaluator(new PointFEvaluator());
        floatAnimator.addUpdateListener(new PositionUpdateListener(iv));
        floatAnimator.setTarget(iv);
        // This second call overrides the first, so the path takes 3000 ms while the fade-and-scale
        // set takes 1000 ms.
        floatAnimator.setDuration(3000);

        AnimatorSet inSet = new AnimatorSet();
        inSet.playTogether(outAnimtor, floatAnimator);
        inSet.setInterpolator(linearInterpolator);
        inSet.setTarget(iv);
        // The set ends only when both children finish, that is after 3000 ms; then the icon is
        // removed so finished bubbles do not pile up as children.
        inSet.addListener(new RemoveViewListener(iv));
        inSet.start();

        iconIndex++;
    }


    private final class RemoveViewListener extends AnimatorListenerAdapter {

        private View view;

        public RemoveViewListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            removeView(view);
        }

    }

    private final class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private View view;

        public PositionUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            PointF pointF = (PointF) animation.getAnimatedValue();
            view.setX(pointF.x);
            view.setY(pointF.y);

            // Alpha is 1.2 minus the fraction: 0.7 at half the path and 0.2 at the end. During the
            // first second, the 0-to-1 alpha animator writes the same property.
            view.setAlpha(1.2f - animation.getAnimatedFraction());
        }
    }

    /**
     * 根据属性名称获取资源ID
     */
    private static int getResourceId(String variableName, Class<?> cls) {
        try {
            Field idField = cls.getDeclaredField(variableName);
            // The field is static, so the object passed to getInt is ignored. Any failure, such as
            // NoSuchFieldException for a missing name, returns -1.
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 7 dp at density 1.5 is 10.5 +
        // 0.5, which gives 11 px.
        return (int) (dp * scale + 0.5f);
    }

}
