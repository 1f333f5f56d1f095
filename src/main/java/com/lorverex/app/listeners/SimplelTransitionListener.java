/*
 * Gives every TransitionListener callback an empty body, so a subclass overrides only the
 * callbacks it needs and the rest do nothing.
 */
package com.lorverex.app.listeners;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

/**
 * The annotation only tells lint these framework calls target Lollipop; it adds no runtime
 * API-level check.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SimplelTransitionListener implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(final Transition transition) {

    }

    @Override
    public void onTransitionEnd(final Transition transition) {

    }

    @Override
    public void onTransitionCancel(final Transition transition) {

    }

    @Override
    public void onTransitionPause(final Transition transition) {

    }

    @Override
    public void onTransitionResume(final Transition transition) {

    }
}
