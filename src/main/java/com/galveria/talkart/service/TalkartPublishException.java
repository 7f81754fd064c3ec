/*
 * Carries a numeric failure code for a publish upload and turns it into text for the user.
 * getMessage goes through getErrorMsg, so text set with setErrorMsg wins over the text chosen from
 * the code.
 */
package com.galveria.talkart.service;

/**
 * 发布上传失败。code: 0 服务器返回的错误（message 由 setErrorMsg 给出），1 图片文件不存在，
 * 2 视频文件不存在，3 网络连接失败，4 返回数据解析失败，5 返回数据不是 JSON
 */
public class TalkartPublishException extends Exception {
    private final int code;
    private String errorMsg;

    public TalkartPublishException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * 设置过的信息优先，否则按 code 给出
     */
    public String getErrorMsg() {
        if (errorMsg != null) {
            return errorMsg;
        }
        // Codes 4 and 5 share one message. Code 0 and any unlisted code fall to the generic
        // default, so code 0 without setErrorMsg shows only a generic failure.
        switch (code) {
            case 1:
                return "图片不存在";
            case 2:
                return "视频不存在";
            case 3:
                return "网络连接失败，请检查网络";
            case 4:
            case 5:
                return "数据解析失败";
            default:
                return "发布失败";
        }
    }

    @Override
    public String getMessage() {
        return getErrorMsg();
    }
}
