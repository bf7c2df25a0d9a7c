package com.pv.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A set of observers of one interface; {@link #proxy()} is an object of that interface that
 * passes each call on to every observer in the set.
 */
public class ObserverSet<T> extends CopyOnWriteArraySet<T> {

    private static final long serialVersionUID = 1L;

    private final transient T mProxy;

    public ObserverSet(Class<T> type) {
        mProxy = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            if (method.getName().equals("equals")) {
                                return proxy == args[0];
                            }
                            return method.invoke(this, args);
                        }
                        for (T observer : ObserverSet.this) {
                            method.invoke(observer, args);
                        }
                        return null;
                    }
                }));
    }

    public T proxy() {
        return mProxy;
    }
}
