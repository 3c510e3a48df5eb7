/*
 * Base for Pine method hooks whose work happens before the hooked method runs. beforeCall forwards
 * the call frame to onHook, which does nothing by default, so a subclass overrides only onHook.
 * Setting a result on the frame there keeps the original from running.
 */
package com.cydator.hook;

import java.lang.reflect.InvocationTargetException;

import top.canyie.pine.Pine;

/**
 * A method hook that runs before the hooked call. By default it hands the call to onHook, which
 * may call the original itself and give the result.
 */
public abstract class BaseHook extends Pine.MethodHook {
    @Override
    public void beforeCall(Pine.CallFrame callFrame) throws Throwable {
        onHook(callFrame);
    }

    public void onHook(Pine.CallFrame callFrame) throws IllegalAccessException, InvocationTargetException {
    }
}
