/*
 * Success here is only code 0, and the reply's data is never read; a null reply or any other code
 * gives onError with msg or an empty string.
 */
package com.cydator.box

import com.cydator.base.NetCallback
import com.cydator.sdk.common.base.inerface.GmNetCallback
import com.cydator.sdk.feature.model.GmResponseModel

/** Tells the facade's callback whether the server took the review code. */
class ReviewCodeCallbackAdapter(private val callback: GmNetCallback<Boolean>) : NetCallback<GmResponseModel> {
    override fun onResult(result: GmResponseModel?) {
        if (result != null && result.code == 0) callback.onSuccess(true) else callback.onError(result?.msg ?: "")
    }

    override fun onNetException(ex: Exception?) {
        callback.onError(ex?.message ?: "")
    }
}
