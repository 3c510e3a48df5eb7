/*
 * Hooks named no-argument methods on a view's class chain so their calls are skipped, and undoes
 * them all at once. registerHook adds each hook it makes to the shared hooks list. clearHooks
 * unhooks every entry and then empties the list.
 */
package com.cydator.hook

import com.cydator.log.Logger
import top.canyie.pine.Pine

/**
 * Hooks that keep a game view's attach/detach methods from running while the view moves into the
 * floating window and back. Each hook's execute() removes it again.
 */
object HookRegistry {
    @JvmField
    val hooks = ArrayList<Hook>()

    class Hook(private val unhook: Pine.MethodHook.Unhook) {
        fun execute() = unhook.unhook()
    }

    /** The calls of the hooked methods are skipped. */
    private object SkipCall : BaseHook() {
        override fun onHook(callFrame: Pine.CallFrame) {
            callFrame.setResult(null)
        }
    }

    /**
     * Hooks the ';'-separated no-argument methods of the class named className, which must be the
     * view's class or one of its superclasses.
     */
    @JvmStatic
    fun registerHook(viewClass: Class<*>, className: String?, methods: String?) {
        // Walks viewClass and then each superclass, taking the first whose binary name equals
        // className; with no match nothing is hooked. For example, a FrameLayout subclass with
        // className android.view.View finds View two steps up, past ViewGroup.
        val target = generateSequence<Class<*>>(viewClass) { it.superclass }.firstOrNull { it.name == className } ?: return
        // Empty pieces from a trailing or doubled ';' are dropped, so "onAttachedToWindow;;" hooks
        // one method.
        methods?.split(";")?.filter { it.isNotEmpty() }?.forEach { name ->
            try {
                // getDeclaredMethod with no parameter types only finds a method with no arguments
                // declared on that exact class. A name that is missing is logged and skipped, and
                // the rest are still tried.
                hooks.add(Hook(Pine.hook(target.getDeclaredMethod(name), SkipCall)))
            } catch (e: NoSuchMethodException) {
                Logger.logDebug("no method $name in $className")
            }
        }
    }

    @JvmStatic
    fun clearHooks() {
        // Every handle is unhooked before the list is emptied, so the list never keeps handles
        // whose hooks are gone.
        hooks.forEach { it.execute() }
        hooks.clear()
    }
}
