package com.galveria.talkart.activity;

import com.galveria.talkart.works.view.activity.TalkartInfoActivity;

/**
 * 作品详情（消息列表进入）：extra "id" 为作品 id，页面即作品详情 TalkartInfoActivity，
 * 拍卖/出售状态与是否本人由详情数据决定（"action"、"isOwner" 不再需要）
 */
public class ObjectShowDescActivity extends TalkartInfoActivity {
}
