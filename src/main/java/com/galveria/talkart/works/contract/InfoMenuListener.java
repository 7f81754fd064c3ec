/*
 * Callback pair reporting whether a menu is shown and which label text it carries.
 */
package com.galveria.talkart.works.contract;

public interface InfoMenuListener {
    void menuShowListener(boolean isShow);

    void menuLableListener(String menuLable);
}
