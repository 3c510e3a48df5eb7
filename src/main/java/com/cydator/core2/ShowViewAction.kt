package com.cydator.core2

import android.view.View

/**
 * Runs when the game's activity resumes after picture-in-picture: the game view goes back into it.
 */
class ShowViewAction(private val controller: PipController, private val view: View) : Runnable {
    override fun run() {
        if (controller.gameView === view) {
            controller.updateFloatVisibility(true)
        }
    }
}
