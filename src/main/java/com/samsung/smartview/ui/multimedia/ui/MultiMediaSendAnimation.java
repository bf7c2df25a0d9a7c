/*
 * Slides a view upward by its own height over 400 ms with an ease-in-out curve, once. The view
 * then snaps back, because the final position is not kept. The given listener receives the
 * animation's callbacks.
 */
package com.samsung.smartview.ui.multimedia.ui;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class MultiMediaSendAnimation {

    private static final int ANIMATION_DURATION = 400;
    public static final int INITIAL_DELAY = 100;

    private final Animation.AnimationListener listener;
    private final View animatedView;

    public MultiMediaSendAnimation(View animatedView, Animation.AnimationListener listener) {
        this.animatedView = animatedView;
        this.listener = listener;
    }

    public void start() {
        // The height is read when start is called. A view not yet laid out has height 0 and does
        // not move.
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -animatedView.getHeight());
        anim.setDuration(ANIMATION_DURATION);
        anim.setRepeatCount(0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(false);
        anim.setAnimationListener(this.listener);
        animatedView.startAnimation(anim);
    }
}
