/*
 * Keeps one FennoNoLinkerConfig per activity class, grouped by package name in nested concurrent
 * maps, and getOrCreateConfig hands it out, creating and storing a fresh config the first time a
 * class is seen.
 */
package com.cydator.core2

import android.app.Activity
import com.cydator.sdk.feature.model.FennoNoLinkerConfig
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

object ConfigRegistry {
    @JvmField
    var configsByPackage =
        ConcurrentHashMap<String, ConcurrentHashMap<String, FennoNoLinkerConfig>>()

    @JvmStatic
    fun getOrCreateConfig(activity: Activity): FennoNoLinkerConfig {
        val cache = configsByPackage[activity.packageName]
        // An existing config is reused, but its playStatus is reset to false on every lookup. A
        // missing or empty package map gives null here, so a new config is created below.
        var config: FennoNoLinkerConfig? = if(cache?.isNullOrEmpty() == true){
            null
        }else {
            cache?.get(activity.javaClass.name).apply {
                this?.playStatus = false
            }
        }
        if (config == null) {
            config = FennoNoLinkerConfig()
            if (configsByPackage.containsKey(activity.packageName)) {
                configsByPackage[activity.packageName]?.put(activity.javaClass.name, config)
            } else {
                configsByPackage[activity.packageName] =
                    ConcurrentHashMap<String, FennoNoLinkerConfig> ()
                        .apply {
                            put(activity.javaClass.name, config)
                        }
            }
        }
        return config
    }
}
