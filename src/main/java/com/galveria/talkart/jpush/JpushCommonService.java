/*
 * Extends JPush's JCommonService without adding or overriding any members.
 */
package com.galveria.talkart.jpush;

import cn.jpush.android.service.JCommonService;

public class JpushCommonService extends JCommonService {

}
