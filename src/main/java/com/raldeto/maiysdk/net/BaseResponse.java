package com.raldeto.maiysdk.net;

/**
 * Wrapper of the server's answers: status ("0" is success), message and the data.
 */
public class BaseResponse<T> {
    /**
     * RxSubscriber compares this as text: only "0" is success, and a null status counts as
     * failure.
     */
    private String status;
    private String message;
    public T data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
