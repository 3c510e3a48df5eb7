/*
 * There are no setters and no defaults: fields absent from the answer read 0 or null, so a missing
 * code reads as success while data is null.
 */
package com.cydator.sdk.server.model;

import com.cydator.sdk.feature.model.FennoNoPipConfig;

/**
 * The licence server's config answer: the game's picture-in-picture config (code 0 on success).
 */
public class GetConfigResultDto {
    private int code;
    private String msg;
    private FennoNoPipConfig data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public FennoNoPipConfig getData() {
        return data;
    }
}
