/*
 * Upload lifecycle events for one draft, identified by its draft id.
 */
package com.galveria.talkart.service;

public interface UploadCallback {
    public void onPrepare(String draftId);

    public void onProgress(String drafId, UploadProgressBean progress);

    public void onComplete(String draftId);

    public void onFail(String draftId, String msg);
}
