/*
 * Maps any Throwable from a request to a ResponeThrowable carrying a code from ERROR and a short
 * message for display. handleException checks types in a fixed order and the first match wins;
 * already converted exceptions pass through unchanged.
 */
package com.galveria.talkart.httputil.retrofitclient;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * 网络请求异常统一处理：把各种异常转换成带错误码和提示文字的 ResponeThrowable。
 */
public class ExceptionHandle {

    /**
     * 错误码
     */
    public static class ERROR {
        /** 未知错误 */
        public static final int UNKNOWN = 1000;
        /** 解析错误 */
        public static final int PARSE_ERROR = 1001;
        /** 网络错误 */
        public static final int NETWORD_ERROR = 1002;
        /** 协议出错 */
        public static final int HTTP_ERROR = 1003;
        /** 证书出错 */
        public static final int SSL_ERROR = 1005;
        /** 连接超时 */
        public static final int TIMEOUT_ERROR = 1006;
    }

    public static ResponeThrowable handleException(Throwable e) {
        ResponeThrowable ex;
        // Passing an existing ResponeThrowable through avoids wrapping it twice when an error is
        // handled again.
        if (e instanceof ResponeThrowable) {
            ex = (ResponeThrowable) e;
        } else if (e instanceof HttpException) {
            ex = new ResponeThrowable(e, ERROR.HTTP_ERROR);
            ex.message = "网络错误";
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            ex = new ResponeThrowable(e, ERROR.PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponeThrowable(e, ERROR.TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof SSLException) {
            ex = new ResponeThrowable(e, ERROR.SSL_ERROR);
            ex.message = "证书验证失败";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ResponeThrowable(e, ERROR.NETWORD_ERROR);
            ex.message = "网络连接失败";
        } else {
            ex = new ResponeThrowable(e, ERROR.UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }

    /**
     * 带错误码与提示文字的请求异常
     */
    public static class ResponeThrowable extends Exception {
        /**
         * message is a separate public field; getMessage() still returns the cause's description,
         * so display code must read this field.
         */
        public int code;
        public String message;

        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }
}
