/*
 * Supplies a context when invoked as a function: the current top activity when one exists,
 * otherwise the application.
 */
package com.cydator.adhesion

import android.content.ContextWrapper

import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils

object TopContextProvider : () -> ContextWrapper {
    override fun invoke(): ContextWrapper {
        return if (GmLifecycleUtils.getTopActivity() == null) GmLifecycleUtils.application else GmLifecycleUtils.getTopActivity()!!
    }
}
