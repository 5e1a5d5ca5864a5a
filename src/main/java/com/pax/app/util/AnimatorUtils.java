package com.pax.app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

public class AnimatorUtils {

    /**
     * Restarts the animation each time it ends, until it is cancelled.
     * @param animatorSet The animation to loop.
     */
    public static void loopAnimation(AnimatorSet animatorSet) {
        // Call once per set: each call adds another listener, and each one restarts the set when
        // it ends.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Cleared on cancel so the end callback does not restart the animation.
            private boolean running;

            @Override
            public void onAnimationStart(Animator animation) {
                running = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling also fires onAnimationEnd, so this check keeps a cancelled set from
                // restarting.
                if (running) {
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                running = false;
            }
        });
    }


}
