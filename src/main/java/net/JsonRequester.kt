/*
 * Sends objects as HTTP POST bodies on a new background thread and delivers a Gson-parsed reply to
 * a ResultCallback on the main thread. postJson serializes the data to JSON. postEncrypted
 * AES-encrypts the text and posts it as text/plain. Both make up to four attempts, wait ten
 * seconds after each failed one, and stop early when a reply cannot be parsed. When a callback is
 * given, exactly one of onSuccess or onFailure is posted per request.
 */
package net

import android.os.Handler
import android.os.Looper
import com.cydator.net.HttpClient
import com.fennono.gminputdetection.utils.AESUtil
import com.google.gson.Gson

class JsonRequester {

    interface ResultCallback<T> {
        fun onSuccess(result: T)
        fun onFailure()
    }

    /**
     * Returns at once; the callback, if any, runs later on the main thread.
     */
    fun <T> postJson(url: String, data: Any, clazz: Class<T>, callback: ResultCallback<T>?) {

        val retryAttempts = 4
        Thread {
            sendJsonWithRetry(
                url,
                data,
                clazz,
                retryAttempts,
                callback,
            )
        }.start()
    }

    fun <T> postEncrypted(url: String, data: Any?, clazz: Class<T>, callback: ResultCallback<T>?) {

        val retryAttempts = 4
        Thread {
            sendEncryptedWithRetry(
                url,
                data,
                clazz,
                retryAttempts,
                callback,
            )
        }.start()
    }


    companion object {
        val instance = JsonRequester()

        /**
         * A thrown send error and a null or blank reply both count as a failed attempt and lead to
         * the ten-second wait, even after the last attempt. Four failures therefore report
         * onFailure after about 40 seconds of waiting.
         */
        private fun <T> sendJsonWithRetry(
            url: String,
            data: Any,
            clazz: Class<T>,
            retryAttempts: Int,
            callback: ResultCallback<T>?,
        ) {
            for (i in 0 until retryAttempts) {
                var response: String? = null
                try {
                    val jsonString = Gson().toJson(data)
                    response = HttpClient.post(url, jsonString, "application/json")
                } catch (e: Exception) {
                }

                if (response != null && response.isNotBlank()) {
                    // A reply that Gson cannot parse ends retrying at once and falls through to
                    // the failure report.
                    val result = try {
                        Gson().fromJson(response, clazz)
                    } catch (e: Exception) {
                        break
                    }
                    Handler(Looper.getMainLooper()).post {
                        reportSuccess(callback, result)
                    }
                    return
                }

                try {
                    Thread.sleep(10000)
                } catch (e: InterruptedException) {
                }
            }

            callback?.let {
                Handler(Looper.getMainLooper()).post {
                    reportFailure(it)
                }
            }
        }

        private fun <T> sendEncryptedWithRetry(
            url: String,
            data: Any?,
            clazz: Class<T>,
            retryAttempts: Int,
            callback: ResultCallback<T>?,
        ) {
            for (i in 0 until retryAttempts) {
                var response: String? = null
                try {
                    // String data is encrypted as it stands rather than wrapped as a JSON string.
                    // A null encryption result is thrown, so it counts as a failed attempt.
                    val plainText = if (data is String) data else Gson().toJson(data)
                    val encryptedData = AESUtil.encrypt(plainText)
                        ?: throw Exception(Throwable("to post is null"))
                    response = HttpClient.post(url, encryptedData, "text/plain")
                } catch (e: Exception) {
                }

                if (response != null && response.isNotBlank()) {
                    val result = try {
                        Gson().fromJson(response, clazz)
                    } catch (e: Exception) {
                        break
                    }
                    Handler(Looper.getMainLooper()).post {
                        reportEncryptedSuccess(callback, result)
                    }
                    return
                }

                try {
                    Thread.sleep(10000)
                } catch (e: InterruptedException) {
                }
            }

            callback?.let {
                Handler(Looper.getMainLooper()).post {
                    reportEncryptedFailure(it)
                }
            }
        }

        private fun <T> reportSuccess(callback: ResultCallback<T>?, result: T) {
            callback?.onSuccess(result)
        }

        private fun reportFailure(callback: ResultCallback<*>) {
            callback.onFailure()
        }

        private fun <T> reportEncryptedSuccess(callback: ResultCallback<T>?, result: T) {
            callback?.onSuccess(result)
        }

        private fun reportEncryptedFailure(callback: ResultCallback<*>) {
            callback.onFailure()
        }

    }

}
