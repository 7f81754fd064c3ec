/*
 * Callback that receives the text of a tapped search tag or history row.
 */
package com.galveria.talkart.dialog.search;

public interface SearchClickListener {

    //搜索点击
    void searchClickListener(String content);
}
