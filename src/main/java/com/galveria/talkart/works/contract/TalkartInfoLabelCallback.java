/*
 * Callback returning a single chosen InfoAreaModel, the one-item form of the set-based area
 * callback.
 */
package com.galveria.talkart.works.contract;

import com.galveria.talkart.works.model.InfoAreaModel;

public interface TalkartInfoLabelCallback {
    void infoLabelCallback(InfoAreaModel infoAreaModels);

}
