package com.zenratra.utils.jsbridge;

import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/** The page-to-Java bridge: one global config naming the JS protocol and its Java modules. */
public class JSBridge {
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    /** The object a page reaches as window.JSBridge, for a page whose view model is model. */
    public static Object pageBridge(JsModel model) {
        return new Page(model);
    }

    /** What a page's script calls: JSBridge.call(protocol, method, JSON array of the arguments). */
    public static class Page {
        private final JsModel model;

        Page(JsModel model) {
            this.model = model;
        }

        /**
         * Runs, on the main thread, the static method of that name of a module registered under the
         * protocol, given the view model and the arguments; its result as text (null for none).
         */
        @JavascriptInterface
        public String call(final String protocol, final String method, final String args) {
            FutureTask<String> task = new FutureTask<>(() ->
                    CONFIG.call(model, protocol, method, new JSONArray(args == null || args.isEmpty() ? "[]" : args)));
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                BaseAgent.HANDLER.post(task);
            }
            try {
                return task.get();
            } catch (Exception e) {
                DLog.e("bridge " + protocol + "." + method, e);
                return null;
            }
        }
    }

    public static class Config {
        private String protocol;
        private final List<Class<?>> modules = new ArrayList<>();

        public void clear() {
            protocol = null;
            modules.clear();
        }

        public Config setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Config registerModule(Class<?> module) {
            modules.add(module);
            return this;
        }

        private String call(JsModel model, String protocol, String method, JSONArray args) throws Exception {
            if (protocol == null || !protocol.equals(this.protocol)) {
                DLog.d("bridge " + protocol + " is not registered");
                return null;
            }
            for (Class<?> module : modules) {
                for (Method m : module.getMethods()) {
                    Class<?>[] types = m.getParameterTypes();
                    if (!m.getName().equals(method) || !Modifier.isStatic(m.getModifiers())
                            || types.length != args.length() + 1 || !types[0].isInstance(model)) {
                        continue;
                    }
                    Object[] values = new Object[types.length];
                    values[0] = model;
                    for (int i = 1; i < types.length; i++) {
                        values[i] = types[i] == int.class ? args.getInt(i - 1)
                                : types[i] == boolean.class ? args.getBoolean(i - 1) : args.getString(i - 1);
                    }
                    Object result = m.invoke(null, values);
                    return result == null ? null : result.toString();
                }
            }
            DLog.d("bridge " + protocol + " has no " + method);
            return null;
        }
    }
}
