// Stand-in for the commerce platform's extension manager (org.dalnovan), written from its callers.
package org.dalnovan.common.extension;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Dispatches each call on {@link #getProxy()} to the enabled handlers in ascending priority (ties keep
 * registration order). HANDLED_STOP ends the call; HANDLED ends it unless {@link #continueOnHandled()}.
 * The proxy answers NOT_HANDLED when no handler handled the call, HANDLED_STOP when one stopped it,
 * HANDLED when one answered HANDLED, else HANDLED_CONTINUE. Calls that return no status go to every
 * enabled handler; the last handler's value is returned.
 */
public class ExtensionManager<T extends ExtensionHandler> implements InvocationHandler {

    private final Class<T> handlerType;
    private final T proxy;
    private volatile List<Registration<T>> registrations = List.of();

    public ExtensionManager(Class<T> handlerType) {
        this.handlerType = handlerType;
        this.proxy = handlerType.cast(Proxy.newProxyInstance(handlerType.getClassLoader(), new Class<?>[] {handlerType}, this));
    }

    public T getProxy() {
        return proxy;
    }

    public List<T> getHandlers() {
        return registrations.stream().map(Registration::handler).collect(Collectors.toUnmodifiableList());
    }

    public synchronized void registerHandler(T handler, int priority) {
        if (!handlerType.isInstance(handler)) {
            throw new IllegalArgumentException(handler.getClass().getName() + " is not a " + handlerType.getName());
        }
        List<Registration<T>> list = new ArrayList<>(registrations);
        list.add(new Registration<>(handler, priority));
        list.sort(Comparator.comparingInt(Registration::priority));
        registrations = List.copyOf(list);
    }

    public boolean continueOnHandled() {
        return false;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "ExtensionManager proxy of " + handlerType.getName() + " " + getHandlers();
            }
        }
        boolean statusCall = method.getReturnType() == ExtensionResultStatusType.class;
        ExtensionResultStatusType status = ExtensionResultStatusType.NOT_HANDLED;
        Object last = null;
        for (Registration<T> registration : registrations) {
            T handler = registration.handler();
            if (!handler.isEnabled()) {
                continue;
            }
            try {
                last = method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (!statusCall) {
                continue;
            }
            if (last == ExtensionResultStatusType.HANDLED_STOP) {
                return last;
            }
            if (last == ExtensionResultStatusType.HANDLED) {
                status = ExtensionResultStatusType.HANDLED;
                if (!continueOnHandled()) {
                    break;
                }
            } else if (last == ExtensionResultStatusType.HANDLED_CONTINUE && status == ExtensionResultStatusType.NOT_HANDLED) {
                status = ExtensionResultStatusType.HANDLED_CONTINUE;
            }
        }
        return statusCall ? status : last;
    }

    private record Registration<T>(T handler, int priority) {
    }
}
