/*
 * A singleton entry point that starts the game speed helper once an activity is available, then
 * keeps a service token checked against the server. init stores the access key and secret. Given
 * an Activity it initialises at once; given an Application it retries every five seconds until a
 * top activity exists, and a resumed activity can also trigger it. doInit sets up GameSpeedHelper,
 * registers for foreground and background events, and routes DeviceInfo configs to applyConfig.
 * applyConfig stores the view config, requests the business config and starts a 60-second timer
 * that checks the saved token.
 */
package com.cydator.sdk.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.fennono.gminputdetection.lifecycle.GmLifecycleManager as BaseSdk
import com.cydator.callback.ConfigCallback
import com.cydator.model.ViewConfig
import com.cydator.net.JsonPoster.ResultCallback
import com.cydator.icon.TitleIcons
import com.cydator.base.AppLifecycleListener
import com.cydator.sdk.common.base.inerface.GmtInitListener
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils
import com.cydator.sdk.common.base.manager.AppInfoProvider
import com.cydator.sdk.gamehelper.GameSpeedHelper
import com.cydator.sdk.gamehelper.HelperControl
import com.cydator.sdk.gamehelper.Jni
import com.cydator.sdk.gamehelper.web.LifecycleManager
import com.cydator.sdk.server.HttpApi
import com.fennono.gminputdetection.model.CheckTokenResultDto
import com.cydator.sdk.server.model.Constant
import com.fennono.gminputdetection.model.GetTokenDto
import com.cydator.sdk.server.model.GetTokenResultDto
import com.cydator.sdkconfig.SdkHolder
import com.cydator.state.ValueHolder
import com.fennono.gminputdetection.utils.AESUtil as AesCrypto
import com.cydator.net2.DeviceInfo
import com.cydator.net2.StringUtils
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class GameSpeedZhipianSdk private constructor() : BaseSdk(), AppLifecycleListener {
        /**
         * A main-thread handler used for the delayed init retries. doInit clears all its pending
         * callbacks.
         */
        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Set true by doInit and never reset here, so ensureInit and onActivityResumed skip doInit
         * once it is true.
         */
        @JvmField
        var initialized = false

        /**
         * Starts false and becomes true at the end of init, so onActivityResumed initialises only
         * after init has been called.
         */
        @JvmField
        var initRequested: Boolean? = false

        fun doInit(activity: Activity) {
            Log.d(
                "",
                String.format(
                    ">>>>>>>>>>> doInit %s <<<<<<<<<<",
                    activity.localClassName
                )
            )
            // The flag is set, and queued retries are dropped, before any setup runs, so a pending
            // ensureInit cannot start a second initialisation.
            this.initialized = true
            this.mainHandler.removeCallbacksAndMessages(null)
            GameSpeedHelper.getInstance().init(activity)
            GmLifecycleUtils.registerAppLifeCycleListener(this)
            val applier = DeviceInfo.ConfigApplier { ViewConfig -> applyConfig(ViewConfig) }
            val deviceInfo = DeviceInfo.instance
            // The config applier is installed on DeviceInfo before load() is called.
            DeviceInfo.configApplier = applier
            StringUtils.isNotEmpty(deviceInfo.getInfo(activity, false))
            deviceInfo.load()
        }

        /**
         * Called from the delayed retry. If no activity is on top yet, it schedules itself again,
         * so retries repeat every 5 seconds until an activity appears or doInit runs.
         */
        private fun ensureInit() {
            Log.d(
                "", String.format(
                    "ensureInit mTopActivity: %s isInit %s",  GmLifecycleUtils.getTopActivity(),
                    this.initialized)
            )
            if (!this.initialized) {
                val activity = GmLifecycleUtils.getTopActivity()
                if (activity != null) {
                    doInit(activity)
                } else {
                    scheduleInit()
                }
            }
        }

        fun scheduleInit() {
            // Each call posts one more retry after 5000 ms. Whatever is still pending is dropped
            // by doInit's removeCallbacksAndMessages(null).
            mainHandler.postDelayed({ ensureInit() }, 5000)
        }

        fun enableLog() {
            GameSpeederSdk.enableLog()
        }

        /**
         * The key and secret are stored before the context branch, so later config requests can
         * read them from Constant. Any other context type neither initialises nor schedules a
         * retry. A null context throws at the !! below, and the catch only logs it.
         */
        fun init(
            context: Context?,
            accessKeyCode: String?,
            secret: String?,
            listener: GmtInitListener?
        ) {
            Constant.accessKeyCode = accessKeyCode
            Constant.secret = secret
            try {
                if (context is Application) {
                    android.util.Log.d("", ">>>>>>>>>>>>>>  context is Application")
                    // Registering this object makes onActivityResumed fire for the app's
                    // activities, giving a second route to doInit besides the 5-second retry.
                    context.registerActivityLifecycleCallbacks(this)
                    scheduleInit()
                } else if (context is Activity) {
                    android.util.Log.d("", ">>>>>>>>>>>>>>  context is Activity")
                    GmLifecycleUtils.setSdkInitParamActivity(WeakReference(context))
                    doInit(context)
                }
                GmLifecycleUtils.setLifecycleCallbacks(context!!.getApplicationContext() as Application?)
                LifecycleManager.inst().init(context.getApplicationContext() as Application)
            } catch (e: Exception) {
                android.util.Log.d("", "" + e.message)
            }

            // Set after the try block, so a resumed activity can still start initialisation even
            // when setup inside the try threw.
            initRequested = true
            initListener = listener
        }

        override fun onActivityResumed(activity: Activity) {
            // Initialises from a resumed activity after init when neither an Activity context nor
            // the retry has done so. The base class still receives the event.
            if (!initialized && initRequested!!) {
                doInit(activity)
            }
            super.onActivityResumed(activity)
        }

        /**
         * Stops the periodic token checks while the app is in the background. The timer reference
         * is kept, and scheduleTokenCheck cancels and replaces it on return.
         */
        override fun onAppBackgrounded() {
            if (checkTimer != null) {
                checkTimer!!.cancel()
            }
        }

        /**
         * Restarts the 60-second check timer, whose first check runs at once.
         */
        override fun onAppForegrounded() {
            scheduleTokenCheck()
        }

        companion object {
            @Volatile
            @JvmField
            var instance: GameSpeedZhipianSdk? = null

            /**
             * Receives onSuccess or a negative failure code from TokenCallback, but only while
             * callbackEnabled is true.
             */
            @JvmField
            var initListener: GmtInitListener? = null

            @JvmField
            var checkTimer: Timer? = null

            /**
             * Gates every listener call in TokenCallback. onCheckTokenResult turns it off before
             * re-requesting a token on code 602, so the listener is not told the outcome of that
             * fetch.
             */
            @JvmField
            var callbackEnabled = true

            @JvmStatic
            fun inst(): GameSpeedZhipianSdk {
                // Double-checked locking: the class lock is taken only while no instance exists
                // yet, and the null test is repeated under the lock.
                if (instance == null) {
                    synchronized(
                        GameSpeedZhipianSdk::class.java
                    ) {
                        if (instance == null) {
                            instance = GameSpeedZhipianSdk()
                        }
                    }
                }
                return instance!!
            }

            @JvmStatic
            fun applyConfig(viewConfig: ViewConfig?) {
                // The config is stored globally and in HelperControl first, so it takes effect
                // even when no activity is on top. In that case the business config request is
                // skipped, but the token check timer still restarts.
                SdkHolder.sdk = viewConfig
                HelperControl.getInstance().setViewConfig(viewConfig)
                val topActivity = GmLifecycleUtils.getTopActivity()
                if (topActivity != null) {
                    val pkgName = AppInfoProvider.getPkgName(topActivity)
                    val params =
                        String.format(
                            "",
                            pkgName, Jni.getInstance().getAppName(topActivity)?.trim() ?: "", Constant.accessKeyCode
                        )
                    HttpApi.businessGetConfig(params, 100, ConfigCallback())
                }

                scheduleTokenCheck()
            }

            @JvmStatic
            fun requestToken() {
                // The token request is built from whichever activity is currently on top, and the
                // answer goes to TokenCallback.
                HttpApi.businessGetToken(
                    GetTokenDto.create(GmLifecycleUtils.getTopActivity()),
                    TokenCallback()
                )
            }

            @JvmStatic
            fun hasEnabledFeature(tokenResultDto: GetTokenResultDto?): Boolean {
                if (tokenResultDto != null && tokenResultDto.data != null) {
                    if ((tokenResultDto.data.clicks == 1)
                        || (tokenResultDto.data.speedup == 1)
                        || (tokenResultDto.data.smallWindow == 1)
                        || (tokenResultDto.data.screen == 1)
                    ) {
                        return true
                    }
                    return (tokenResultDto.data.assistantList == 1)
                }
                return false
            }

            @JvmStatic
            fun saveTokenConfig(
                context: Context?, tokenValue: String?, tokenResultDto: GetTokenResultDto
            ) {
                //tokenValue保存到ValueHolder, 其他有用的保存到ViewConfig
                ValueHolder.value = tokenValue
                // Server fields go into ViewConfig fields with unrelated names: clicks to
                // speedMarkHeight, speedup to speedMarkWidth, smallWindow to speedTitleWidth,
                // screen to speedTitleHeight, assistantList to speedDescriptionSize and
                // assistantPublish to speedLinkTextSize. Anything reading ViewConfig must follow
                // this mapping.
                val data = tokenResultDto.data
                val viewConfig = ViewConfig()
                viewConfig.speedDescription = data.getSpeedDescription()
                viewConfig.speedLink = data.getSpeedLink()
                viewConfig.speedLinkText = data.getSpeedLinkText()
                viewConfig.speedMarkHeight = data.getClicks()
                viewConfig.speedMarkWidth = data.getSpeedup()
                viewConfig.speedTitleWidth = data.getSmallWindow()
                viewConfig.clicksText = data.getSmallWindowSetting()
                viewConfig.clicksRatio = data.getClicksRatio()
                viewConfig.speedTitleHeight = data.getScreen()
                viewConfig.speedDescriptionSize = data.getAssistantList()
                viewConfig.speedLinkTextSize = data.getAssistantPublish()
                // applyConfig is handed over as a Runnable rather than called here, so when the
                // new config is applied depends on loadSpeedMarkIcon.
                TitleIcons.loadSpeedMarkIcon(context, data, viewConfig,
                    Runnable{
                        applyConfig(viewConfig)
                    }
                )
            }

            @JvmStatic
            fun setCallbackEnabled(enable: Boolean): Boolean {
                callbackEnabled = enable
                return callbackEnabled
            }

            @JvmStatic
            fun scheduleTokenCheck() {
                if (checkTimer != null) {
                    checkTimer!!.cancel()
                }

                checkTimer = Timer()
                checkTimer!!.schedule(
                    object : TimerTask() {
                        override fun run() {
                            val handler = Handler(Looper.getMainLooper())
                            handler.post { checkToken() }
                        }
                    },
                    0,
                    60000
                )
            }

            /**
             * A null or empty saved token disables the service without asking the server.
             * Otherwise the check result goes to onCheckTokenResult.
             */
            private fun checkToken() {
                val tokenValue = ValueHolder.value
                if (!TextUtils.isEmpty(tokenValue)) {
                    GameSpeederSdk.businessCheckToken(
                        GmLifecycleUtils.getTopActivity(), tokenValue
                    ) { tokenResultDto, success, errCode, errorMsg ->
                        onCheckTokenResult(tokenResultDto, success, errCode, errorMsg)
                    }
                } else {
                    GameSpeederSdk.disableService()
                }
            }

            private fun onCheckTokenResult(
                tokenResultDto: CheckTokenResultDto?,
                businessCheck: Boolean,
                errCode: Int,
                errorMsg: String?
            ) {
                // On code 602, listener callbacks are switched off and a fresh token is requested
                // instead of disabling the service. For any other outcome, the method returns
                // early only when the check succeeded and the code is 0. A null result, a failed
                // check or any other code disables the service.
                if (tokenResultDto != null && tokenResultDto.code == 602) {
                    setCallbackEnabled(false)
                    requestToken()
                } else {
                    if (businessCheck) {
                        if (tokenResultDto != null) {
                            if (tokenResultDto.code == 0) {
                                return
                            }
                        }
                    }
                    GameSpeederSdk.disableService()
                }
            }

            /**
             * Handles a token fetch. The token is decrypted and checked with the server. Only when
             * the check succeeds with code 0 and hasEnabledFeature is true is the listener told of
             * success, the service enabled and the token saved; saving then applies the config and
             * restarts periodic checks. Listener failure codes are -993 for a rejected check or no
             * enabled feature, -994 for an empty response or token, and -992 for a failed request.
             */
            class TokenCallback : ResultCallback<GetTokenResultDto> {
                override fun onResult(tokenResultDto: GetTokenResultDto?) {
                    if (tokenResultDto != null && tokenResultDto.data != null) {
                        if (!StringUtils.isEmpty(tokenResultDto.data.token)) {
                            val tokenValue = AesCrypto.decrypt(tokenResultDto.data.token, "")
                            GameSpeederSdk.businessCheckToken(
                                GmLifecycleUtils.getTopActivity(), tokenValue
                            ) { checkTokenResultDto, businessCheck, errCode, errMsg ->
                                if ((businessCheck)
                                    && (checkTokenResultDto != null)
                                    && (checkTokenResultDto.code == 0)
                                    && (hasEnabledFeature(tokenResultDto))
                                ) {
                                    if ((initListener != null)
                                        && (callbackEnabled)
                                    ) {
                                        initListener!!.onSuccess()
                                    }
                                    GameSpeederSdk.enableService()
                                    // The token stored here is the value checkToken later reads
                                    // from ValueHolder on each timer tick.
                                    saveTokenConfig(
                                        GmLifecycleUtils.getTopActivity(),
                                        AesCrypto.decrypt(
                                            tokenResultDto.data.token,
                                            ""
                                        ),
                                        tokenResultDto
                                    )
                                } else if ((initListener != null) && (callbackEnabled)) {
                                    initListener!!.onFail(-993)
                                }
                            }
                        } else {
                            //token为空
                            if ((initListener != null) && (callbackEnabled)) {
                                initListener!!.onFail(-994)
                            }
                        }
                    } else {
                        //服务器返回为空
                        if ((initListener != null) && (callbackEnabled)) {
                            initListener!!.onFail(-994)
                        }
                    }
                }

                /**
                 * The listener gets -992 while callbacks are enabled. No retry is scheduled from
                 * here.
                 */
                override fun onFail() {
                    if ((initListener != null) && (callbackEnabled)) {
                        initListener!!.onFail(-992)
                    }
                    Log.d("devuser", "get token failed!!!!")
                }
            }
        }
    }
