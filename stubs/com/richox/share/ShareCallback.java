// Stands in for the rewards SDK's (RichOX share module) callback.
package com.richox.share;

public interface ShareCallback<T> {
    void onSuccess(T result);

    void onFailed(int code, String msg);
}
