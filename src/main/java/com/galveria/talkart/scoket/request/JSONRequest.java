package com.galveria.talkart.scoket.request;

/**
 * Request objects implement this to turn themselves into the JSON text that gets sent.
 */
public  interface JSONRequest {
    /**
     * 请求的 JSON 字符串
     */
    String toJsonString();
}
