/*
 * Gives the device id from UidManager and starts the licence step. load reapplies the config kept
 * in SdkHolder.sdk through the static configApplier when both are set, and otherwise asks for a
 * token. configApplier must therefore be set before load for a kept config to be used.
 */
package com.cydator.net2;

import android.content.Context;

import com.cydator.model.ViewConfig;
import com.cydator.sdk.api.GameSpeedZhipianSdk;
import com.cydator.sdkconfig.SdkHolder;

import identity.UidManager;

/**
 * The device's id for the licence requests, and the start of the licence exchange: a config held
 * from an earlier exchange is applied again, otherwise a token is asked for.
 */
public class DeviceInfo {
    public interface ConfigApplier {
        void apply(ViewConfig viewConfig);
    }

    public static final DeviceInfo instance = new DeviceInfo();
    public static ConfigApplier configApplier;

    public String getInfo(Context context, boolean createIfNull) {
        // createIfNull is passed on to UidManager unchanged.
        return UidManager.Companion.getInstance().getUid(context, createIfNull);
    }

    public void load() {
        if (SdkHolder.sdk != null && configApplier != null) {
            configApplier.apply(SdkHolder.sdk);
        } else {
            GameSpeedZhipianSdk.requestToken();
        }
    }
}
