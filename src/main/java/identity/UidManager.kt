/*
 * Supplies a per-install identifier that is kept AES-encrypted in the sg_config preferences and
 * cached in a static field for the process. getUid checks the cache first, then the stored value,
 * and can optionally create and store a new random one. flushCallback hands any pending
 * UidCallback to the main thread and clears it.
 */
package identity

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.fennono.gminputdetection.utils.AESUtil
import com.cydator.net2.StringUtils as StringChecker
import java.security.SecureRandom

/**
 * 根据 sp是否存在UID 决定是否创建UID
 */
class UidManager {

    interface UidCallback {
        fun onReady()
    }

    /**
     * The pending reference is cleared at once, so a callback fires at most once even if
     * flushCallback is called again before the post runs.
     */
    fun flushCallback() {
        val callback = pendingCallback
        if (callback != null) {
            val runnable = Runnable {
                invokeCallback(callback)
            }
            Handler(Looper.getMainLooper()).post(runnable)
        }
        pendingCallback = null
    }

    fun getUid(context: Context, createIfNull: Boolean): String {
        if (cachedUid.isNotEmpty()) {
            Log.d("dqs", ">>>>>>>>>>>>> 本地类缓存 UID $cachedUid")
            return cachedUid
        }

        val sp = context.getSharedPreferences("sg_config", Context.MODE_PRIVATE)
        var uid = sp.getString("uid", "")

        // Only a decrypted value of exactly 36 characters is accepted. Anything else, including a
        // null result, caches a fixed 36-character fallback and skips creation.
        if (!StringChecker.isEmpty(uid)) {
            val str = AESUtil.decrypt(uid)
            if (str?.length == 36) {
                uid = str
            } else {
                // 解密失败时使用全0的UID
                val sb = StringBuilder()
                for (i in 0 until 36) {
                    sb.append("0")
                }
                cachedUid = sb.toString()
                return cachedUid
            }
        }

        // New ids are a 0 followed by 35 SecureRandom picks from digits and lowercase letters, 36
        // characters in all, so they pass the length check on the next read.
        if (createIfNull && StringChecker.isEmpty(uid)) {
            val prefix = "0"
            val suffixLen = 35
            val chars = "0123456789abcdefghijklmnopqrstuvwxyz"
            val random = SecureRandom()
            val sb = StringBuilder()
            for (i in 0 until suffixLen) {
                val index = random.nextInt(chars.length)
                sb.append(chars[index])
            }
            uid = "$prefix$sb"
            cachedUid = uid
            sp.edit().putString("uid", AESUtil.encrypt(uid)).apply()
            return uid
        }

        // With createIfNull false and nothing stored, this returns an empty string.
        return uid ?: ""
    }

    companion object {
        val instance = UidManager()

        private val mainHandler = Handler(Looper.getMainLooper())
        private val documentsDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString()
        @JvmField
        var cachedUid = ""
        @JvmField
        var pendingCallback: UidCallback? = null

        private fun invokeCallback(callback: UidCallback) {
            callback.onReady()
        }
    }

}
