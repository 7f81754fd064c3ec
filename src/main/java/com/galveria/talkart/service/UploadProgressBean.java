/*
 * Plain mutable holder for one upload progress report. Strings start null and numbers 0 until set,
 * and nothing here keeps progress within count.
 */
package com.galveria.talkart.service;

/**
 * 上传进度：标题、说明、第几个（progress）和总数（count）
 */
public class UploadProgressBean {
    private String title;
    private String msg;
    /**
     * Per the class comment, progress is which item is uploading and count is the total, so
     * progress 2 with count 5 is the second of five.
     */
    private int progress;
    private int count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
