package com.cydator.sdkconfig;

import com.cydator.model.ViewConfig;

/**
 * Process-wide static slot for the shared ViewConfig.
 */
public class SdkHolder {

    /**
     * May be null.
     */
    public static ViewConfig sdk = null;
}
