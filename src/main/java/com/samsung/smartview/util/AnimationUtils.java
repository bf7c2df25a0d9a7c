/*
 * Slides views in from or out to a screen edge by animating translation, and fades them by
 * animating alpha, each through the view's own ViewPropertyAnimator. Every call ignores a null
 * view and attaches a new InnerAnimatorListener. That listener moves the view to a hardware layer
 * when the animation starts and restores its earlier layer type when it ends.
 */
package com.samsung.smartview.util;

import android.animation.Animator;
import android.view.View;

/**
 * Util class for animations.
 */
public final class AnimationUtils {

    private AnimationUtils() {
        throw new AssertionError("You can't create instance of this class.");
    }

    /**
     * Animates translation back to 0, so motion is seen only when the view was first moved off its
     * rest position, for example by a hide method. The left and right appear methods run the same
     * animation.
     */
    public static void animateViewSlideAppearFromLeftEdge(View v) {
        if (v != null) {
            v.animate().translationX(0).setDuration(500).setListener(new InnerAnimatorListener(v));
        }
    }

    /**
     * Uses the view's current width, so a view not yet laid out (width 0) does not move. The other
     * hide methods follow the same rule with width or height.
     */
    public static void animateViewSlideHideInLeftEdge(View v) {
        if (v != null) {
            v.animate().translationX(-v.getWidth()).setDuration(500).setListener(new InnerAnimatorListener(v));
        }
    }

    public static void animateViewSlideAppearFromRightEdge(View v) {
        if (v != null) {
            v.animate().translationX(0).setDuration(500).setListener(new InnerAnimatorListener(v));
        }
    }

    public static void animateViewSlideHideInRightEdge(View v) {
        if (v != null) {
            v.animate().translationX(v.getWidth()).setDuration(500).setListener(new InnerAnimatorListener(v));
        }
    }

    public static void animateViewSlideAppearFromTopEdge(View v) {
        if (v != null) {
            v.animate().translationY(0).setDuration(500).setListener(new InnerAnimatorListener(v));
        }
    }

    public static void animateViewSlideHideInTopEdge(View v) {
        if (v != null) {
            v.animate().translationY(-v.getHeight()).setDuration(500).setListener(new InnerAnimatorListener(v));
        }
    }

    public static void animateViewSlideAppearFromBottomEdge(View v) {
        if (v != null) {
            v.animate().translationY(0).setDuration(500).setListener(new InnerAnimatorListener(v));
        }
    }

    public static void animateViewSlideHideInBottomEdge(View v) {
        if (v != null) {
            v.animate().translationY(v.getHeight()).setDuration(500).setListener(new InnerAnimatorListener(v));
        }
    }

    /**
     * Changes alpha only and leaves visibility untouched, so a view faded to 0 still takes layout
     * space.
     */
    public static void animateAlphaAppear(View v) {
        if (v != null) {
            v.animate().alpha(1F).setDuration(400).setListener(new InnerAnimatorListener(v));
        }
    }

    public static void animateAlphaDisappear(View v) {
        if (v != null) {
            v.animate().alpha(0F).setDuration(400).setListener(new InnerAnimatorListener(v));
        }
    }

    private static class InnerAnimatorListener implements Animator.AnimatorListener {

        private final View v;
        private int layerType;

        private InnerAnimatorListener(final View v) {
            this.v = v;
        }

        @Override
        public void onAnimationStart(final Animator animation) {
            // The previous layer type is saved before the hardware layer is forced, so
            // onAnimationEnd can put it back.
            this.layerType = this.v.getLayerType();
            this.v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            this.v.setLayerType(this.layerType, null);
        }

        @Override
        public void onAnimationCancel(final Animator animation) {

        }

        @Override
        public void onAnimationRepeat(final Animator animation) {

        }
    }
}
