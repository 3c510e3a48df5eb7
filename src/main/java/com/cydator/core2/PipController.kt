/*
 * Moves a game's rendering view out of its activity into a floating window, or asks the system for
 * picture-in-picture, and later puts the view back and resumes it. enterPip reads the mode from
 * PipConfigHolder for the running SDK version. In the floating mode it records the view, its
 * parent and its child index, pauses or hooks the view by its kind, and hands it to floatWindow.
 * It also registers this object for activity lifecycle callbacks. When any activity then resumes,
 * updateFloatVisibility re-inserts the view at the saved index and resumeView restarts it, after
 * which the callbacks are unregistered. gameView, gameViewParent, gameViewIndex and activity are
 * the state shared across these steps.
 */
package com.cydator.core2

import android.app.Activity
import android.app.Application
import android.app.PictureInPictureParams
import android.content.res.Configuration
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Rational
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import com.cydator.adhesion.GameFloatWindowController
import com.cydator.resource.ResourceHelper
import com.cydator.hook.HookRegistry
import com.cydator.log.Logger
import com.cydator.permission.PermissionUtils
import com.cydator.sdk.common.base.hook.GmInstrumentation
import com.cydator.sdk.common.base.inerface.GmOnPermissionResult
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils
import com.cydator.sdk.feature.model.FennoNoPipConfigItem
import com.cydator.sdk.feature.utils.FennoNoViewTreeManager

/**
 * Acts both as the lifecycle listener that ends the floating mode and as the callback for the
 * overlay-permission request.
 */
class PipController : Application.ActivityLifecycleCallbacks, GmOnPermissionResult {

    /**
     * The view moved into the floating window; it is set in enterPip and read by the restore,
     * resume and config-invocation methods.
     */
    var gameView: View? = null

    /**
     * The original parent of gameView; the view is re-added to it, and it is also the target of
     * the reflective pause, resume and focus calls.
     */
    var gameViewParent: ViewGroup? = null

    /**
     * Position of gameView among its parent's children, so the restore puts it back at the same
     * place in child order; it is -1 until enterPip records it.
     */
    var gameViewIndex: Int = -1

    /**
     * Created on first access, so nothing is built until a floating session or restore touches it.
     */
    val floatWindow: GameFloatWindowController by lazy {
        GameFloatWindowController(HideControlAction(this))
    }

    /**
     * The last activity passed to enterPip; permissionResult retries with it and the pause path of
     * updateFloatVisibility calls its lifecycle methods.
     */
    var activity: Activity? = null

    /**
     * One-shot hook run on the next activity stop while callbacks are registered, then cleared.
     */
    var onStopCallback: (() -> Unit)? = null

    fun enterPip(activity: Activity) {
        this.activity = activity
        // Picks the first pipMode entry whose targetVersion equals SDK_INT as text or is empty, so
        // list order decides. On SDK 30, [{"29",0},{"",1},{"30",0}] yields 1, because the empty
        // entry comes before the exact match. With no config, or no entry that matches, the mode
        // is 1.
        val targetPipMode = PipConfigHolder.instance.pipConfig?.pipMode?.let {
            it.firstOrNull { item ->
                Build.VERSION.SDK_INT.toString() == item.targetVersion || item.targetVersion.isEmpty()
            }?.pipMode
        } ?: 1

        // Compared as text; any mode other than 0 or 1 only shows the unsupported toast.
        when (targetPipMode.toString()) {
            "0" -> {
                // Mode 0 uses the platform picture-in-picture API, which needs API 26 (O) or
                // later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.activity != null) {
                    val orientation: Int =
                        this.activity!!.resources.configuration.orientation
                    // 9:16 is kept for any orientation other than portrait or landscape.
                    var rational = Rational(9, 16)
                    when (orientation) {
                        Configuration.ORIENTATION_PORTRAIT -> {
                            rational = Rational(9, 16)
                        }

                        Configuration.ORIENTATION_LANDSCAPE -> {
                            rational = Rational(16, 9)
                        }
                    }
                    val pictureInPictureParams =
                        PictureInPictureParams.Builder().setAspectRatio(rational).build()
                    // If the activity refuses picture-in-picture, the exception is logged and
                    // control falls through to the toast below.
                    try {
                        this.activity!!.enterPictureInPictureMode(pictureInPictureParams)
                        // Returning here is what skips the unsupported toast on success.
                        return
                    } catch (e: Exception) {
                        ResourceHelper.instance.logMessage(">>>>>>>>>>>>> 当前Activity不支持系统小窗 ")
                    }
                }
                ResourceHelper.showToast("当前游戏暂不支持小窗模式哦！")
                return
            }

            "1" -> {
                // Mode 1 needs the overlay permission. this.activity was already stored above, so
                // permissionResult can re-run enterPip with it after a grant.
                if (!PermissionUtils.hasPermission(activity)) {
                    PermissionUtils.requestPermission(activity, this)
                    return
                }
                // Both the flag and the callback registration happen before the view lookup, so
                // they are in effect even when findTargetView returns null.
                GmInstrumentation.getInstance().isEnterPip = true
                // Registration lets onActivityResumed end the floating mode; that method
                // unregisters again, so one registration covers one session.
                GmLifecycleUtils.application.registerActivityLifecycleCallbacks(this)
                val decorView = activity.window.decorView
                // Only used to log how long the lookup took.
                val now = System.currentTimeMillis()
                val targetView = FennoNoViewTreeManager.findTargetView(decorView)
                if (targetView != null) {
                    val measuredWidth = targetView.measuredWidth
                    val measuredHeight = targetView.measuredHeight

                    gameView = targetView
                    Log.d(
                        "jdoe",
                        ">>>>>>>>>>>>>>>>>>>>>>>>>findTargetView " + (if (targetView is GLSurfaceView) "GLSurfaceView " else if (targetView is SurfaceView) "SurfaceView " else if (FennoNoViewTreeManager.isTxWebView(
                                targetView
                            )
                        ) "tencent WebView " else if (targetView is WebView) "WebView " else "未知：") + targetView.javaClass.name + " " + activity + " " + (System.currentTimeMillis() - now)
                    )

                    // A parent that is not a ViewGroup throws here, and the catch below leaves the
                    // view where it is.
                    try {
                        val parent = targetView.parent
                        val viewGroup = parent as ViewGroup
                        // Recorded before removal, because indexOfChild returns -1 once the view
                        // has left the parent.
                        gameViewIndex = viewGroup.indexOfChild(targetView)
                        gameViewParent = viewGroup

                        // Records the activity's local class name; updateFloatVisibility logs it.
                        GmInstrumentation.getInstance().inPipActivity = activity.localClassName
                        Log.d(
                            "jdoe",
                            ">>>>>>>>>>>>>>> gameViewParent " + gameViewParent?.javaClass?.name + " InstrumentationIsInitSuccess:" + GmInstrumentation.isInitSuccess
                        )

                        // A GLSurfaceView is paused directly. Any other SurfaceView gets its
                        // parent paused by reflection, and hooks are registered that
                        // updateFloatVisibility later executes.
                        if (targetView is SurfaceView) {
                            if (targetView is GLSurfaceView) {
                                // Existing hooks are dropped before the GL view is paused.
                                HookRegistry.clearHooks()
                                targetView.onPause()
                            } else {
                                // Calls the parent's public no-arg pause if it has one; a missing
                                // method is only logged.
                                invokeNoArgMethod(gameViewParent!!, "pause")

                                // Hooks are registered only when that class can be loaded; the
                                // third argument lists method names separated by semicolons.
                                val hasClazz = try {
                                    Class.forName("layaair.game.browser.GLSurfaceView")
                                    true
                                } catch (e: ClassNotFoundException) {
                                    false
                                }
                                if (hasClazz) {
                                    HookRegistry.registerHook(
                                        targetView.javaClass,
                                        "layaair.game.browser.GLSurfaceView",
                                        "onDetachedFromWindow;onAttachedToWindow"
                                    )
                                }

                                // Adds hooks from config; null entries and entries without
                                // isHookSurfaceView are skipped.
                                PipConfigHolder.instance.getSurfaceViewHooks().forEach { item ->
                                    if (item != null && item.isHookSurfaceView) {
                                        HookRegistry.registerHook(
                                            targetView.javaClass,
                                            item.hookClassName,
                                            item.hookMethods
                                        )
                                    }
                                }
                            }
                            // setFixedSize pins the surface buffer to the view's current width and
                            // height, so the buffer keeps that size while the view is laid out at
                            // another size in the floating window.
                            val isNeedFixedSize = PipConfigHolder.instance.isFixedSize()
                            if (isNeedFixedSize) {
                                val surfaceHolder = targetView.holder
                                surfaceHolder.setFixedSize(targetView.width, targetView.height)
                            }

                        } else if (targetView is WebView) {
                            // Platform WebViews and views accepted by isTxWebView both go through
                            // configureWebView, which tells the two apart.
                            configureWebView(targetView)
                        } else {
                            val txWebView = FennoNoViewTreeManager.isTxWebView(targetView)
                            if (txWebView) {
                                configureWebView(targetView)
                            }
                        }

                        // The view must leave its parent before attachView, since Android rejects
                        // adding a child that still has a parent.
                        gameViewParent?.removeView(targetView)
                        floatWindow.containerFl.visibility = View.GONE
                        floatWindow.attachView(targetView)
                        // Shown at the left edge, half the screen height down.
                        floatWindow.show(
                            x = 0,
                            y = ScreenUtils.getScreenHeight(activity) / 2
                        )
                        // The lifecycle action and the layout listener both receive this
                        // controller, so they can reach the shared state above.
                        GmInstrumentation.getInstance().onLifeCycleCall = ShowViewAction(this, targetView)
                        floatWindow.registerLayoutListener(
                            MoveToBackAction(
                                this,
                                activity
                            )
                        )
                    } catch (e: Exception) {
                        Log.d("jdoe", ">>>>>>>>>>>>>>> handleGameView异常 ${e.message}")
                    }
                }
            }

            else -> {
                ResourceHelper.showToast("当前游戏暂不支持小窗模式哦！")
                return
            }
        }
    }

    /**
     * Only an explicit true counts as granted; false and null show the permission toast. A grant
     * retries with the stored activity.
     */
    override fun permissionResult(b: Boolean?) {
        if (b == true) {
            activity?.let {
                enterPip(activity = it)
            }
        } else {
            ResourceHelper.showToast("开启画中画需要相应悬浮窗权限，请打开后重试~")
        }
    }

    /**
     * Uses the same version-matching rule as enterPip for webScale, defaulting to 0 when no entry
     * matches.
     */
    fun configureWebView(view: View) {
        val scale = PipConfigHolder.instance.pipConfig?.webScale?.firstOrNull { item ->
            Build.VERSION.SDK_INT.toString() == item.targetVersion || item.targetVersion.isEmpty()
        }?.scale ?: 0

        // Enables zoom with the on-screen controls hidden, plus wide viewport and overview mode,
        // so the page scales to the floating window's size.
        if (view is WebView) {
            try {
                val webView: WebView = view
                webView.setInitialScale(scale)
                webView.settings?.javaScriptEnabled = true
                webView.settings?.setSupportZoom(true)
                webView.settings?.useWideViewPort = true
                webView.settings?.builtInZoomControls = true
                webView.settings?.displayZoomControls = false
                webView.settings?.loadWithOverviewMode = true
                webView.settings?.layoutAlgorithm =
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                Log.d("jdoe", ">>>>>>>>>>>>>>handlerWebView url  " + webView.url)
            } catch (e: Exception) {
                Log.d("jdoe", ">>>>>>>>>>>>>>handlerWebView 异常 " + e.message)
            }
        } else if (FennoNoViewTreeManager.isTxWebView(view)) {
            try {
                val webView: View = view
                // This inner try keeps a failure in setInitialScale or getUrl from skipping the
                // settings below.
                try {
                    val setInitialScale = webView::class.java.getMethod(
                        "setInitialScale",
                        Int::class.javaPrimitiveType
                    )
                    setInitialScale.isAccessible = true
                    setInitialScale.invoke(webView, scale)

                    val getUrl = webView::class.java.getMethod("getUrl")
                    getUrl.isAccessible = true
                    Log.d("jdoe", ">>>>>>>>>>>>>>handlerX5WebView url  " + getUrl.invoke(webView))
                } catch (e: Exception) {
                    Log.d("jdoe", ">>>>>>>>isTxWebView  setInitialScale " + e.message)
                }
                // getSettings yields null when missing, and each ?. then skips. getDeclaredMethod
                // only sees methods declared on the settings object's own class, so a missing one
                // throws, and the outer catch skips the remaining steps.
                val settings = invokeNoArgMethod(webView, "getSettings")
                settings?.javaClass?.getDeclaredMethod(
                    "setJavaScriptEnabled",
                    Boolean::class.javaPrimitiveType
                )?.invoke(settings, true)
                settings?.javaClass?.getDeclaredMethod(
                    "setSupportZoom",
                    Boolean::class.javaPrimitiveType
                )?.invoke(settings, true)
                settings?.javaClass?.getDeclaredMethod(
                    "setUseWideViewPort",
                    Boolean::class.javaPrimitiveType
                )?.invoke(settings, true)
                settings?.javaClass?.getDeclaredMethod(
                    "setBuiltInZoomControls",
                    Boolean::class.javaPrimitiveType
                )?.invoke(settings, true)
                settings?.javaClass?.getDeclaredMethod(
                    "setDisplayZoomControls",
                    Boolean::class.javaPrimitiveType
                )?.invoke(settings, false)
                settings?.javaClass?.getDeclaredMethod(
                    "setLoadWithOverviewMode",
                    Boolean::class.javaPrimitiveType
                )?.invoke(settings, true)

                // The layout algorithm enum is found as the nested class named LayoutAlgorithm,
                // and its SINGLE_COLUMN constant is passed to setLayoutAlgorithm.
                val layoutAlgorithmClazz = settings?.javaClass?.declaredClasses?.firstOrNull {
                    it.simpleName == "LayoutAlgorithm"
                }
                @Suppress("UNCHECKED_CAST")
                val enums = layoutAlgorithmClazz?.let { it.enumConstants as Array<Enum<*>> }
                enums?.forEach {
                    if (it.name == "SINGLE_COLUMN") {
                        settings.javaClass.getDeclaredMethod("setLayoutAlgorithm", it::class.java)
                            .invoke(settings, it)
                    }
                }
            } catch (e: Exception) {
                Log.d("jdoe", ">>>>>>>>>>>>>>handlerTxWebView 异常 " + e.message)
            }
        }
    }

    /**
     * getMethod finds public methods, inherited ones included. The result is null for a void
     * method and for any failure, so a null return does not tell the two apart.
     */
    fun invokeNoArgMethod(obj: View, methodName: String): Any? {
        var result: Any? = null
        try {
            val method = obj.javaClass.getMethod(methodName)
            method.isAccessible = true
            if (method.returnType == Void.TYPE) {
                method.invoke(obj);
            } else {
                result = method.invoke(obj);
            }
        } catch (e: Exception) {
            Log.d("jdoe", ">>>>>>>>>>>>执行$methodName" + " NoSuchMethodException 异常 " + e.message)
        }
        return result
    }

    /**
     * onPause true takes the resume path, and onActivityResumed always passes true; false pauses
     * the view and the activity instead. When the floating window is not showing, the view is only
     * resumed.
     */
    fun updateFloatVisibility(onPause: Boolean) {
        Log.d(
            "rroe",
            ">>>>>>>>>>>>>>>>>>>>>> ifShow2DismissAndRestore isShow: " + (floatWindow.floatView.parent != null)
                .toString() + " >>" + GmInstrumentation.getInstance().inPipActivity + "<<"
        )
        // The floating window counts as showing while floatView has a parent.
        if (floatWindow.floatView.parent != null) {
            floatWindow.hide()
            GmInstrumentation.getInstance().isEnterPip = false

            // With no gameView recorded, the method returns after hiding the window.
            val targetView = gameView ?: return
            targetView.apply {
                floatWindow.detachView(targetView)
            }
            // If the view is still attached after hide and detach, it is removed from its parent
            // directly.
            if (floatWindow.floatView.parent != null) {
                try {
                    val parent = floatWindow.floatView.parent
                    val viewGroup: ViewGroup = parent as ViewGroup
                    viewGroup.removeView(floatWindow.floatView)
                } catch (e: Exception) {
                    Log.getStackTraceString(e)?.let { Logger.logDebug(it) }
                }
            }
            gameViewParent?.let {
                // Re-inserts at the recorded index; -1 would append at the end.
                it.addView(targetView, gameViewIndex)
                if (targetView is SurfaceView) {
                    if (targetView !is GLSurfaceView) {
                        // Each flagged entry runs all registered hooks and then clears the list.
                        // With two flagged entries, the hooks run once and the second pass finds
                        // the list empty.
                        PipConfigHolder.instance.getSurfaceViewHooks().forEach { item ->
                            if (item != null && item.isHookSurfaceView) {
                                try {
                                    val hooks = HookRegistry.hooks
                                    hooks.forEach { it.execute() }
                                } catch (e: Exception) {
                                    Logger.logDebug(Log.getStackTraceString(e))
                                } finally {
                                    HookRegistry.hooks.clear()
                                }
                            }
                        }
                        // Focus loss and pause are sent to the parent here; resumeView later sends
                        // focus true and resume to the same parent.
                        invokeWindowFocusChanged(gameViewParent!!, false)
                        invokeNoArgMethod(gameViewParent!!, "pause")

                        // This runs only when the parent's class name differs from that name but
                        // the class can be loaded. It then reads the declared field b of the
                        // parent's class and calls the public onPause of its value. A missing
                        // field or method is logged.
                        if (gameViewParent?.javaClass?.name != "com.unity3d.player.UnityPlayer") {
                            val hasClazz = try {
                                Class.forName("com.unity3d.player.UnityPlayer")
                                true
                            } catch (e: ClassNotFoundException) {
                                false
                            }
                            if (hasClazz) {
                                gameViewParent?.let {
                                    try {
                                        val bField = gameViewParent!!.javaClass.getDeclaredField("b")
                                        bField.isAccessible = true
                                        val unityPlayer = bField.get(gameViewParent)
                                        val onPause = unityPlayer.javaClass.getMethod("onPause")
                                        onPause.isAccessible = true
                                        onPause.invoke(unityPlayer)
                                    } catch (e: Exception) {
                                        Log.d(
                                            "rroe",
                                            ">>>>>>>>>>>>>>>>>>>> handler unityPlayer error " + Log.getStackTraceString(
                                                e
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            } ?: return


            // The pause path stops the view by kind, runs the configured pause methods, then calls
            // the activity's onPause and onStop by reflection. getMethod there only finds public
            // methods, and failures are logged.
            if (!onPause) {
                targetView.apply {
                    if (this is GLSurfaceView) {
                        onPause()
                    } else if (this is WebView) {
                        onPause()
                    } else {
                        invokeNoArgMethod(this, "onPause")
                    }
                    try {
                        gameView?.let {
                            // A null pause-method list throws on !! and lands in the catch below.
                            invokeConfigMethods(PipConfigHolder.instance.getPauseMethods()!!)
                        }
                    } catch (e: Exception) {
                        Log.d("jdoe", ">>>>>>>>>>>>执行 invokeMethodByConfigOnPause Exception " + e.message)
                    }


                    activity?.let {
                        try {
                            var m = it.javaClass.getMethod("onPause")
                            m.isAccessible = true
                            m.invoke(it)

                            m = it.javaClass.getMethod("onStop")
                            m.isAccessible = true
                            m.invoke(it)
                        } catch (e: Exception) {
                            Log.d(
                                "rroe",
                                ">>>>>>>>>>>>>>>> ifShow2DismissAndRestore reflect activity onPause or onStop error: " + Log.getStackTraceString(
                                    e
                                )
                            )
                        }
                    }
                }
            } else {
                // Reached when onPause is true; the view is resumed after the restore.
                resumeView(gameView ?: return)
            }
        } else {
            // The floating window is not showing, so only the resume runs.
            resumeView(gameView ?: return)
        }
    }

    /**
     * Works like invokeNoArgMethod but calls the public windowFocusChanged(boolean); it returns
     * null for a void method or on failure.
     */
    fun invokeWindowFocusChanged(view: View, hasWindowFocus: Boolean): Any? {
        var result: Any? = null
        try {
            val windowFocusChanged = view.javaClass.getMethod("windowFocusChanged", Boolean::class.javaPrimitiveType)
            windowFocusChanged.isAccessible = true
            if (windowFocusChanged.returnType == Void.TYPE) {
                windowFocusChanged.invoke(view, hasWindowFocus)
            } else {
                result = windowFocusChanged.invoke(view, hasWindowFocus)
            }
        } catch (e: Exception) {
            Log.d("rroe", ">>>>>>>>>>>>执行windowFocusChanged 异常 " + e.message)
        }
        return result
    }

    /**
     * Each item names a method, its parameter types and its arguments as semicolon-separated text.
     * For example, "setVolume" with types "float;float" and args "0.5;0.5" calls setVolume(0.5f,
     * 0.5f). An unknown type name maps to Void, so the lookup fails and is logged.
     */
    fun invokeConfigMethods(floatingMethodConfig: ArrayList<FennoNoPipConfigItem>) {
        try {
            val targetChildView = gameView
            targetChildView?.let {
                // The lambda runs directly on whatever thread calls invokeConfigMethods; a failure
                // for one item is caught inside, so later items still run.
                val runOnMainThread = { method: String, it: FennoNoPipConfigItem ->
                    try {
                        val types = (it.invokeMethodPramsType ?: "").split(";").filter { it.isNotEmpty() }
                        val parameterTypes = types.map { typeStr ->
                            getClassFromTypeName(typeStr) ?: Void::class.java
                        }.toTypedArray()
                        val args = (it.invokeMethodArgs ?: "").split(";").filter { it.isNotEmpty() }
                        // Arguments are paired with types by index. Text that fails to parse
                        // becomes null, for example "abc" for int, and passing null for a
                        // primitive parameter makes invoke throw, which is logged.
                        val parsedArgs = args.mapIndexed { index, argStr ->
                            parseArgValue(parameterTypes[index], argStr)
                        }.toTypedArray()

                        // A blank target, or one equal to gameView's class name, uses gameView.
                        // Any other name is searched under gameViewParent, falling back to
                        // gameView when nothing matches.
                        var targetObj: Any = it.invokeMethodTarget?.takeIf { name -> !name.isNullOrBlank() }
                            ?.takeIf { name -> targetChildView.javaClass.name != name }
                            ?.let { name ->
                                FennoNoViewTreeManager.findInvokeMatchingView(gameViewParent!!, name)
                            } ?: targetChildView
                        val clazz = targetObj.javaClass
                        Log.d(
                            "rroe",
                            ">>>>>>>>>>>>>>>>>>>>>findInvokeMatchingView $method $targetObj $clazz"
                        )
                        parameterTypes.apply {
                            if (isEmpty()) {
                                val noArgsMethod = clazz.getMethod(method)
                                noArgsMethod.isAccessible = true
                                noArgsMethod.invoke(targetObj)
                            } else {
                                val clazzX = clazz.getMethod(method, *parameterTypes)
                                clazzX.isAccessible = true
                                clazzX.invoke(targetObj, *parsedArgs)
                            }
                        }
                    } catch (e: Exception) {
                        Log.d("rroe", ">>>>>>>>>>>>执行 handleInvokeMethodByConfig func error ${e.message}")
                    }
                }

                // Items run in list order; a null method name becomes the empty string, whose
                // lookup fails.
                for (it in floatingMethodConfig) {
                    Log.d("jdoe", ">>>>>>>>>>>>config ${it.invokeMethodName}")
                    var method = it.invokeMethodName ?: ""
                    runOnMainThread(method, it)
                }
            }
        } catch (e: Exception) {
            Log.d("jdoe", ">>>>>>>>>>>>执行 handleInvokeMethodByConfig Exception 异常 " + e.message)
        }
    }

    /**
     * Matching is case-sensitive, so "Int" yields null; "bool" is an alias for boolean, and
     * "string" maps to String.
     */
    private fun getClassFromTypeName(typeName: String): Class<*>? {
        Log.d("rroe", ">>>>>>>>>>>> getClassFromTypeName $typeName")
        return when (typeName) {
            "int" -> Int::class.javaPrimitiveType
            "boolean" -> Boolean::class.javaPrimitiveType
            "float" -> Float::class.javaPrimitiveType
            "double" -> Double::class.javaPrimitiveType
            "long" -> Long::class.javaPrimitiveType
            "short" -> Short::class.javaPrimitiveType
            "byte" -> Byte::class.javaPrimitiveType
            "char" -> Char::class.javaPrimitiveType
            "string" -> String::class.java
            "bool" -> Boolean::class.javaPrimitiveType
            else -> null
        }
    }

    /**
     * Boolean text is true only for "true" in any letter case, and anything else is false. A char
     * takes the first character. Types not listed get the raw text.
     */
    private fun parseArgValue(paramType: Class<*>, argStr: String): Any? {
        return when (paramType) {
            Int::class.javaPrimitiveType, Int::class.java -> argStr.toIntOrNull()
            Boolean::class.javaPrimitiveType, Boolean::class.java -> argStr.toBoolean()
            Float::class.javaPrimitiveType, Float::class.java -> argStr.toFloatOrNull()
            Double::class.javaPrimitiveType, Double::class.java -> argStr.toDoubleOrNull()
            Long::class.javaPrimitiveType, Long::class.java -> argStr.toLongOrNull()
            Short::class.javaPrimitiveType, Short::class.java -> argStr.toShortOrNull()
            Byte::class.javaPrimitiveType, Byte::class.java -> argStr.toByteOrNull()
            Char::class.javaPrimitiveType -> argStr.firstOrNull()
            String::class.java -> argStr
            else -> argStr
        }
    }

    /**
     * The delay comes from delayResume under the same version rule, defaulting to 300 ms. The
     * configured resume methods and a GLSurfaceView's onResume wait for it; other views resume at
     * once.
     */
    fun resumeView(view: View) {
        val delay = PipConfigHolder.instance.pipConfig?.delayResume?.firstOrNull { item ->
            Build.VERSION.SDK_INT.toString() == item.targetVersion || item.targetVersion.isEmpty()
        }?.timeMillis ?: 300L
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                gameView?.let {
                    invokeConfigMethods(PipConfigHolder.instance.getResumeMethods()!!)
                }
            } catch (e: Exception) {
                Log.d("jdoe", ">>>>>>>>>>>>执行 invokeMethodByConfigOnResume Exception 异常 " + e.message)
            }
        }, delay)
        if (view is SurfaceView) {
            if (view is GLSurfaceView) {
                Handler(Looper.getMainLooper()).postDelayed({ view.onResume() }, delay)
            } else {
                // Mirrors the pause in updateFloatVisibility: the parent gets focus true and
                // resume before the view itself.
                gameViewParent?.apply {
                    invokeWindowFocusChanged(this, true);
                    invokeNoArgMethod(this, "resume");
                }
                invokeNoArgMethod(view, "resume");
                // For views whose class name contains "layaair", the public no-arg method b is
                // also called; an exception here is not caught.
                if (view!!.javaClass.name.contains("layaair")) {
                    Log.d("rroe", ">>>>>>>>>>>>>>>> execute layaair hook resume")
                    val method = view!!.javaClass.getMethod("b")
                    method.isAccessible = true
                    method.invoke(view)
                }
            }
        } else if (view is WebView) {
            view?.onResume()
        } else {
            // Walks up the view's class chain to the class with that name from the view's own
            // loader, and calls the onResume declared there.
            val txWebView = FennoNoViewTreeManager.isTxWebView(view)
            if (txWebView) {
                val superclass = view.javaClass
                var targetWebViewClass: Class<*>? = superclass
                while (
                    targetWebViewClass != null &&
                    (targetWebViewClass != Class.forName("com.tencent.smtt.sdk.WebView", false, view.javaClass.classLoader))
                ) {
                    targetWebViewClass = targetWebViewClass.superclass
                }
                if (targetWebViewClass != null) {
                    val m = targetWebViewClass.getDeclaredMethod("onResume")
                    m.isAccessible = true
                    m.invoke(view)
                }
            } else {
                // Any other view gets its public onResume by reflection, if it has one.
                invokeNoArgMethod(view, "onResume")
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    /**
     * Fires for any activity in the app while registered. It restores the floating view, then
     * unregisters, so it acts once per enterPip.
     */
    override fun onActivityResumed(activity: Activity) {
        Log.d("rroe", ">>>>>>>>>>>>>>>>>>>> onActivityResumed <<<<<<<<<<<<<<<<<<<")
        updateFloatVisibility(true)
        GmLifecycleUtils.application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityPaused(activity: Activity) {

    }

    /**
     * Cleared after one call, so each stop consumes the callback.
     */
    override fun onActivityStopped(activity: Activity) {
        onStopCallback?.invoke()
        onStopCallback = null
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    /**
     * Only seen while callbacks are registered, so a destroy between enterPip and the next resume
     * tears down the floating window.
     */
    override fun onActivityDestroyed(activity: Activity) {
        floatWindow.destroy()
    }

}
