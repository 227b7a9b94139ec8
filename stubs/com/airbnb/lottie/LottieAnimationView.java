package com.airbnb.lottie;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for Lottie's animation renderer: an ImageView that turns its placeholder image, with
 * the members the game calls.
 */
public class LottieAnimationView extends ImageView {
    /**
     * Playing only spins the placeholder image in this stub, unlike Lottie, which draws the loaded
     * animation's frames.
     */
    private final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(1000);
    }

    public void playAnimation() {
        animator.start();
    }

    public void pauseAnimation() {
        animator.pause();
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    /** Progress runs from 0 to 1; larger values show the end. */
    public void setProgress(float progress) {
        animator.setCurrentFraction(Math.min(progress, 1f));
    }
}
