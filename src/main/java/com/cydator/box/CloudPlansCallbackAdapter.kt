/*
 * Adapts the network layer's NetCallback to the facade's GmNetCallback. Code 0 with data means
 * success; anything else is reported as an error.
 */
package com.cydator.box

import com.cydator.base.NetCallback
import com.cydator.sdk.common.base.inerface.GmNetCallback
import com.cydator.sdk.feature.http.HttpApi
import com.cydator.sdk.feature.model.GmResponseModel
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlansModel
import com.fennono.gminputdetection.utils.AESUtil
import com.google.gson.Gson

/**
 * Hands a page of cloud plans (published or waiting for review) to the facade's callback: the
 * reply's data is decrypted and read as the page.
 */
class CloudPlansCallbackAdapter(
    private val callback: GmNetCallback<GmResponseRemoteSimulateClickPlansModel>
) : NetCallback<GmResponseModel> {
    override fun onResult(result: GmResponseModel?) {
        val data = result?.data
        // A null reply, a non-zero code or missing data all end in onError, with the server's msg
        // or an empty string.
        if (result == null || result.code != 0 || data == null) {
            callback.onError(result?.msg ?: "")
            return
        }
        callback.onSuccess(
            Gson().fromJson(AESUtil.decrypt(data, HttpApi.DATA_KEY), GmResponseRemoteSimulateClickPlansModel::class.java)
        )
    }

    override fun onNetException(ex: Exception?) {
        // Network failures become onError with the exception's message, or an empty string.
        callback.onError(ex?.message ?: "")
    }
}

/** The plans waiting for review come in the same shape. */
typealias WaitReviewPlansCallbackAdapter = CloudPlansCallbackAdapter
