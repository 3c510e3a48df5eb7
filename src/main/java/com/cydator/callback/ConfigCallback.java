/*
 * Stores the config in the shared PipConfigHolder only for a reply with code 0. Failures and other
 * codes keep whatever config was stored before.
 */
package com.cydator.callback;

import com.cydator.core2.PipConfigHolder;
import com.cydator.net.JsonPoster;
import com.cydator.sdk.server.model.GetConfigResultDto;

/**
 * Keeps the game's picture-in-picture config the licence server sends.
 */
public class ConfigCallback implements JsonPoster.ResultCallback<GetConfigResultDto> {
    @Override
    public void onResult(GetConfigResultDto result) {
        if (result != null && result.getCode() == 0) {
            PipConfigHolder.instance.pipConfig = result.getData();
        }
    }

    @Override
    public void onFail() {
    }
}
