/*
 * Adapts a publish reply for the facade. Success hands on the decrypted data string; a null reply,
 * a non-zero code or missing data gives onError with msg or an empty string.
 */
package com.cydator.box

import com.cydator.base.NetCallback
import com.cydator.sdk.common.base.inerface.GmNetCallback
import com.cydator.sdk.feature.http.HttpApi
import com.cydator.sdk.feature.model.GmResponseModel
import com.fennono.gminputdetection.utils.AESUtil

/** Hands the publish id the server gave the submitted plan (its reply data, decrypted) to the callback. */
class PublishPlanCallbackAdapter(private val callback: GmNetCallback<String>) : NetCallback<GmResponseModel> {
    override fun onResult(result: GmResponseModel?) {
        val data = result?.data
        if (result == null || result.code != 0 || data == null) {
            callback.onError(result?.msg ?: "")
            return
        }
        // The decrypted string is passed on as it is, without parsing.
        callback.onSuccess(AESUtil.decrypt(data, HttpApi.DATA_KEY))
    }

    override fun onNetException(ex: Exception?) {
        callback.onError(ex?.message ?: "")
    }
}
