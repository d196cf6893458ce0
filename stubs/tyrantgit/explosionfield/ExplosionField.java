// Stand-in for tyrantgit's ExplosionField: a plain visual effect. A see-through view over the
// window's content; explode(view) hides the view while a snapshot of it grows and fades there.
package tyrantgit.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a single-bitmap effect rather than the library's particle burst: explode hides the view
 * and paints a snapshot of it at the same window spot, growing to twice its size and fading out
 * over 400 ms, then shows the view again.
 */
public class ExplosionField extends View {

    private Bitmap snapshot;
    private float left;
    private float top;
    private float fraction;
    private final Paint paint = new Paint();

    public ExplosionField(Activity activity) {
        super(activity);
    }

    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ExplosionField field = new ExplosionField(activity);
        content.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    public void explode(final View view) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            snapshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(snapshot));
            int[] at = new int[2];
            int[] own = new int[2];
            view.getLocationInWindow(at);
            getLocationInWindow(own);
            left = at[0] - own[0];
            top = at[1] - own[1];
        }
        view.setVisibility(View.INVISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                fraction = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                snapshot = null;
                view.setVisibility(View.VISIBLE);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (snapshot == null) {
            return;
        }
        float scale = 1f + fraction;
        canvas.save();
        canvas.translate(left + snapshot.getWidth() / 2f, top + snapshot.getHeight() / 2f);
        canvas.scale(scale, scale);
        paint.setAlpha((int) (255 * (1f - fraction)));
        canvas.drawBitmap(snapshot, -snapshot.getWidth() / 2f, -snapshot.getHeight() / 2f, paint);
        canvas.restore();
    }
}
