/*
 * A function object, so it fits wherever a () -> Unit close action is taken; it always passes
 * true.
 */
package com.cydator.core2

/**
 * The floating window's close: the game view goes back into its activity.
 */
class HideControlAction(private val controller: PipController) : () -> Unit {
    override fun invoke() {
        controller.updateFloatVisibility(true)
    }
}
