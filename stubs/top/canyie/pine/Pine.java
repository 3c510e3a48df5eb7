// Stand-in for the Pine ART method-hooking library (native, not rebuilt). It cannot patch ART
// methods: it keeps the hooks it is given (per method) and calls originals by reflection.
package top.canyie.pine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Pine {
    /** The hooks given, per hooked method. */
    public static final Map<Member, List<MethodHook>> hooks = new ConcurrentHashMap<>();

    public static MethodHook.Unhook hook(Member method, MethodHook callback) {
        hooks.computeIfAbsent(method, m -> new ArrayList<>()).add(callback);
        return () -> hooks.get(method).remove(callback);
    }

    public static Object invokeOriginalMethod(Member method, Object thisObject, Object... args)
            throws IllegalAccessException, InvocationTargetException {
        Method m = (Method) method;
        m.setAccessible(true);
        return m.invoke(thisObject, args);
    }

    /** One intercepted call: the hook may change its args or give its result. */
    public static final class CallFrame {
        public final Member method;
        public Object thisObject;
        public Object[] args;
        private Object result;

        public CallFrame(Member method, Object thisObject, Object[] args) {
            this.method = method;
            this.thisObject = thisObject;
            this.args = args;
        }

        /**
         * This only stores the value, and nothing here reads it; in Pine, setting a result also
         * skips the original method and returns that value.
         */
        public void setResult(Object result) {
            this.result = result;
        }
    }

    public abstract static class MethodHook {
        public void beforeCall(CallFrame callFrame) throws Throwable {
        }

        public interface Unhook {
            void unhook();
        }
    }
}
