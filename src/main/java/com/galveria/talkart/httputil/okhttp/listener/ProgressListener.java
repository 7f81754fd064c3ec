package com.galveria.talkart.httputil.okhttp.listener;

/**
 * 进度条回调接口
 */
public interface ProgressListener
{

    /**
     * @param currentBytes  当前读取字节长度
     * @param contentLength 总字节长度
     * @param done          是否读取完成
     */
    void onProgress(long currentBytes, long contentLength, boolean done);
}
