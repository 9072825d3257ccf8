// Stand-in for the commerce platform's extension result holder (org.dalnovan), written from its callers.
package org.dalnovan.common.extension;

import java.util.HashMap;
import java.util.Map;

public class ExtensionResultHolder<T> {

    protected T result;
    protected Throwable throwable;
    protected Map<String, Object> contextMap = new HashMap<>();

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public ExtensionResultHolder<T> withResult(T result) {
        this.result = result;
        return this;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public Map<String, Object> getContextMap() {
        return contextMap;
    }
}
