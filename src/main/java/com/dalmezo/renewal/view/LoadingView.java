/*
 * Custom layout that shows an animated LoadingDrawable in its ivLoading image view. After
 * inflation it binds the child view, builds a 3-second, decelerating, endlessly repeating progress
 * animator for the drawable, and gives the drawable a 5-second loop animator that drives it
 * through an update listener. The loop animator is cancelled when the view leaves the window and
 * restarted when it returns. The setters change the shared progress animator and then restart the
 * drawable.
 */
package com.dalmezo.renewal.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmezo.renewal.R;

import app.ui.loading.drawable.LoadingDrawable;

/**
 * 로딩
 */
public class LoadingView extends RelativeLayout {

    @BindView(R.id.ivLoading)
    public AppCompatImageView ivLoading;

    public ValueAnimator animator;
    public LoadingDrawable loadingDrawable;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The binding must happen first, because ivLoading is used at the end of this method.
        ButterKnife.bind(this, this);

        // An existing animator is kept, so its settings survive a repeated inflate.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(3000);
        }

        loadingDrawable = new LoadingDrawable(getContext(), R.drawable.loading);
        // progress loading의 진행 시간 설정
        loadingDrawable.setAnimator(animator);
        // 자동으로 진행 시작
        loadingDrawable.autoRepeat = true;
        // A loop animator is created only if the drawable doesn't already have one.
        if (loadingDrawable.loopAnimator == null) {
            ValueAnimator loopAnimator = ValueAnimator.ofFloat(0, 1);
            loopAnimator.setInterpolator(new DecelerateInterpolator());
            loopAnimator.setRepeatMode(ValueAnimator.RESTART);
            loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loopAnimator.setDuration(5000);
            loadingDrawable.loopAnimator = loopAnimator;
        }
        // The drawable itself is the listener, so it receives every frame of the loop.
        loadingDrawable.loopAnimator.addUpdateListener(loadingDrawable);
        loadingDrawable.loopAnimator.start();
        ivLoading.setImageDrawable(loadingDrawable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check keeps an animator that is already running from being restarted from
        // zero.
        if (!loadingDrawable.loopAnimator.isStarted()) {
            loadingDrawable.loopAnimator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // 화면에서 빠지면 반복 애니메이션을 멈추고, 다시 붙으면 위에서 다시 시작
        loadingDrawable.loopAnimator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * The three setters need loadingDrawable, which is only assigned in onFinishInflate. Each
     * setter stops the drawable if it is running, changes the shared animator, and always starts
     * the drawable afterwards, so calling any setter also starts the animation.
     */
    public void setDuration(long duration) {
        if (loadingDrawable.running) {
            loadingDrawable.stop();
        }
        animator.setDuration(duration);
        loadingDrawable.start();
    }

    public void setRepeatCount(int repeatCount) {
        if (loadingDrawable.running) {
            loadingDrawable.stop();
        }
        animator.setRepeatCount(repeatCount);
        loadingDrawable.start();
    }

    public void setRepeatMode(int repeatMode) {
        if (loadingDrawable.running) {
            loadingDrawable.stop();
        }
        animator.setRepeatMode(repeatMode);
        loadingDrawable.start();
    }
}
