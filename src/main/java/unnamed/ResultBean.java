/*
 * Holds one call's result, built only through the two factories: success sets code 0, a null
 * message and the data; failed sets the code and message with null data. All fields are final, so
 * a result never changes.
 */
package unnamed;

/**
 * Outcome of a rewards call: the data on success, the SDK's code and message on failure.
 */
public class ResultBean<T> {
    private final boolean success;
    private final int code;
    private final String msg;
    private final T data;

    private ResultBean(boolean success, int code, String msg, T data) {
        this.success = success;
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * Code 0 alone does not mean success: failed(0, msg) still reports isSuccess() false, so
     * callers should test isSuccess() first.
     */
    public static <T> ResultBean<T> success(T data) {
        return new ResultBean<>(true, 0, null, data);
    }

    public static <T> ResultBean<T> failed(int code, String msg) {
        return new ResultBean<>(false, code, msg, null);
    }

    public boolean isSuccess() {
        return success;
    }

    public int code() {
        return code;
    }

    public String message() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
