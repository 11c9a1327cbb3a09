/*
 * Draws one picture that is scaled and faded by two values, both fed by ValueAnimator update
 * callbacks. The animator given to setAnimator moves progress, any other animator reporting here
 * moves loopProgress, and each update asks for a redraw in which draw combines the two. start and
 * stop drive only the main animator and track it in the running flag, and setVisible calls them
 * when the drawable is shown or hidden.
 */
package app.ui.loading.drawable;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Draws a picture that grows in while the animator runs from 0 to 1, and breathes gently with
 * the loop animator.
 */
public class LoadingDrawable extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    public final Drawable picture;
    public ValueAnimator animator;
    public ValueAnimator loopAnimator;
    /**
     * Starts the animation whenever the drawable becomes visible.
     */
    public boolean autoRepeat;
    public boolean running;
    public float progress;
    public float loopProgress;

    public LoadingDrawable(Context context, int drawableRes) {
        picture = ContextCompat.getDrawable(context, drawableRes);
    }

    public void setAnimator(ValueAnimator animator) {
        // Unhooks the previous animator so that its updates no longer change progress.
        if (this.animator != null) {
            this.animator.removeUpdateListener(this);
        }
        this.animator = animator;
        animator.addUpdateListener(this);
    }

    /**
     * Sets who is told when the animation ends; null removes the listener.
     */
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        // setAnimator must have run first; this drops the end listeners only, and the update
        // listener that setAnimator added stays.
        animator.removeAllListeners();
        if (listener != null) {
            animator.addListener(listener);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == animator) {
            // The cast needs Float values, as ValueAnimator.ofFloat gives; any other value type
            // throws ClassCastException.
            progress = (float) animation.getAnimatedValue();
        } else {
            loopProgress = (float) animation.getAnimatedValue();
        }
        invalidateSelf();
    }

    @Override
    public void start() {
        // A second start while running is ignored, so the animator doesn't restart from 0.
        if (!running) {
            running = true;
            animator.start();
        }
    }

    @Override
    public void stop() {
        running = false;
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        // If the drawable is shown without autoRepeat, the running state stays as it was; hiding
        // it always stops the animator.
        if (autoRepeat && visible) {
            start();
        } else if (!visible) {
            stop();
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // For example, progress 1 with loopProgress 0.25 gives 1.05 and with 0.75 gives 0.95;
        // progress 0.5 at loopProgress 0 gives 0.5.
        float scale = progress * (1f + 0.05f * (float) Math.sin(2 * Math.PI * loopProgress));
        // save and restore keep this scale from reaching whatever the canvas draws next.
        canvas.save();
        canvas.scale(scale, scale, bounds.exactCenterX(), bounds.exactCenterY());
        picture.setBounds(bounds);
        // The fade follows the growth, so progress 0.5 gives (int) 127.5 = 127; each draw sets
        // this alpha again.
        picture.setAlpha((int) (255 * progress));
        picture.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return picture.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return picture.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        picture.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        picture.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
