/*
 * Tells whether the device's Build.MANUFACTURER equals the given name exactly, case included.
 */
package _gmid.device

import android.os.Build

object DeviceChecker {
    @JvmStatic
    fun isManufacturer(name: String): Boolean = Build.MANUFACTURER == name
}
