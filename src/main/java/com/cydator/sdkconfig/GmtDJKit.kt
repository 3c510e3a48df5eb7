/*
 * The getter reads SdkHolder.sdk again on every access, so it returns null until that value is
 * set.
 */
package com.cydator.sdkconfig

import com.cydator.model.ViewConfig

/**
 * The helper box's licence config: the view config the licence exchange keeps in SdkHolder.
 */
object GmtDJKit {
    @JvmStatic
    val BoxConfig: ViewConfig?
        get() = SdkHolder.sdk
}
