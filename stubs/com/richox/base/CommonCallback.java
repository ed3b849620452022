// Stands in for the rewards SDK's (RichOX) result callback; the replacement answers in-process.
package com.richox.base;

public interface CommonCallback<T> {
    void onSuccess(T result);

    void onFailed(int code, String msg);
}
