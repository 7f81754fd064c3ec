/*
 * Single callback that passes a result object with its request id.
 */
package com.galveria.talkart.activity;

/**
 * 请求结果回调：requestId 为发出请求时返回的编号，用来区分是哪个请求的结果
 */
public interface ResponseCallback {

    void handleResponse(Object result, int requestId);
}
