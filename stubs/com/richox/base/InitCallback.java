// Stands in for the rewards SDK's (RichOX) init callback.
package com.richox.base;

public interface InitCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}
