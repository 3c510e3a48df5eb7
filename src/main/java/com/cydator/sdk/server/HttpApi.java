/*
 * Builds each endpoint URL from BASE_URL and posts the body asynchronously, handing the parsed
 * result type to the given callback. Token check and config requests use the encrypted JSON post
 * and token get uses the plain one. checkToken sends the same token check endpoint through a
 * different poster and callback type.
 */
package com.cydator.sdk.server;

import com.cydator.base.NetCallback;
import com.cydator.net.AsyncPoster;
import com.cydator.net.JsonPoster;
import com.cydator.sdk.server.model.GetConfigResultDto;
import com.cydator.sdk.server.model.GetTokenResultDto;
import com.fennono.gminputdetection.model.CheckTokenDto;
import com.fennono.gminputdetection.model.CheckTokenResultDto;
import com.fennono.gminputdetection.model.GetTokenDto;

public class HttpApi {

    /**
     * Every endpoint is appended to this, so the trailing slash is required. Set by the system
     * property gmt.server.url (a test points it at loopback).
     */
    public static String BASE_URL = System.getProperty("gmt.server.url", "https://api.service.example/business/");


    /**
     * BASE_URL is read on every call, so assigning it changes all later requests.
     */
    public static void businessGetToken(GetTokenDto body, JsonPoster.ResultCallback<GetTokenResultDto> callback) {
        JsonPoster.postJsonAsync(BASE_URL + "token/get", body, GetTokenResultDto.class, callback);
    }

    public static void businessCheckToken(CheckTokenDto body, JsonPoster.ResultCallback<CheckTokenResultDto> callback) {
        JsonPoster.postJsonEncryptedAsync(BASE_URL + "token/check_v2", body, CheckTokenResultDto.class, callback);
    }

    public static void businessGetConfig(String signStr, Integer gameId, JsonPoster.ResultCallback<GetConfigResultDto> callback) {
        // The game id becomes a path segment, so a null id yields "config/null/". The sign string
        // is posted as the body in place of a DTO.
        JsonPoster.postJsonEncryptedAsync(BASE_URL + "config/" + gameId + "/", signStr, GetConfigResultDto.class, callback);
    }

    public static void checkToken(CheckTokenDto body, NetCallback<CheckTokenResultDto> callback) {
        AsyncPoster.postAndCallback(BASE_URL + "token/check_v2", body, CheckTokenResultDto.class, callback);
    }


}
