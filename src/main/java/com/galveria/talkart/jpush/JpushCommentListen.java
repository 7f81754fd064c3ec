/*
 * Callback for handing a listener a key and a map of updated parameters.
 */
package com.galveria.talkart.jpush;

import java.util.HashMap;

public interface JpushCommentListen {
    /**
     * @param params 需要更新的参数
     */
    void updateCommentListent(String key, HashMap<String,String> params);
}
