/*
 * Single callback that hands back the chosen InfoAreaModel values as a Set, so equal entries
 * appear once.
 */
package com.galveria.talkart.works.contract;

import com.galveria.talkart.works.model.InfoAreaModel;

import java.util.Set;

public interface TalkartInfoAreaLabelCallback {
    void infoLabelCallback(Set<InfoAreaModel> infoAreaModels);
}
