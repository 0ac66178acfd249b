package com.zenratra.auth;

import static org.junit.Assert.assertEquals;

import com.zenratra.core.Wait;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Callbacks of any interface that record each call, and read them back in order. */
public final class Calls {
    private final List<String> names = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();
    private int taken;

    public <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == a[0] : method.getName().equals("hashCode") ? 0 : type.getName();
            }
            names.add(method.getName());
            args.add(a);
            return null;
        }));
    }

    /** Waits for the next call, checks its method and gives its arguments. */
    public Object[] next(String method) throws InterruptedException {
        Wait.until(() -> names.size() > taken);
        assertEquals(method, names.get(taken));
        return args.get(taken++);
    }

    /** Whether a call has come that was not read yet. */
    public boolean pending() {
        return names.size() > taken;
    }
}
