/*
 * Ends a ripple effect after a pause: it suspends 2.5 seconds, cancels the alpha animation, then
 * restores the view's saved background.
 */
package com.elvalix.android.app.activity

import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.AlphaAnimation

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay

private suspend fun hideRippleAnimation(
    alphaAnimation: Ref.ObjectRef<AlphaAnimation>,
    rippleView: View,
    backgroundDrawable: Drawable,
) {
    delay(2500)
    // The Ref is read only after the delay, so the animation stored there at that moment is the
    // one cancelled.
    alphaAnimation.element.cancel()
    rippleView.background = backgroundDrawable
}
