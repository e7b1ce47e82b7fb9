package com.calsazo.education.api;

/**
 * Both callbacks carry a plain Object. Its type depends on the handler that calls it, for example
 * a model, a string or a JSONObject.
 */
public interface ApiListener {

    /**
     * 接口调用成功返回.
     *
     * @param result the result
     */
    public void onResult(Object result);

    /**
     * 接口调用失败返回.
     *
     * @param error the error
     */
    public void onError(Object error);
}
