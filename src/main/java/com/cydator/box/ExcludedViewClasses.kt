package com.cydator.box

/**
 * Picture-in-picture's exclusions: parent view classes whose game view is not taken.
 */
object ExcludedViewClasses {
    @JvmField
    var excludedViewClasses: ArrayList<String> = ArrayList()
}
