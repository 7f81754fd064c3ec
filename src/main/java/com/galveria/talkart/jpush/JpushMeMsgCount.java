package com.galveria.talkart.jpush;

import android.content.Context;

import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.SharedPreferenceUtil;

/**
 * Unread flags for the "me" section. They are kept in fields and mirrored to the "login_sp"
 * preferences so they survive restarts.
 */
public class JpushMeMsgCount {

    private String ME_ORDER_MSG_BUYER = "me_order_msg_buyer";
    private String ME_ORDER_MSG_SELLER = "me_order_msg_seller";
    private String ME_GALLERY_MSG = "me_gallery_msg";
    private int orderMsgBuyer = 0;
    private int orderMsgSeller = 0;
    private int galleryMsg = 0;
    private SharedPreferenceUtil spUtil;

    public JpushMeMsgCount(){
        spUtil = SharedPreferenceUtil.init(MyApplication.getInstance(), "login_sp", Context.MODE_APPEND);
        // Keys that are missing read as 0.
        orderMsgBuyer = spUtil.getInt(ME_ORDER_MSG_BUYER,0);
        orderMsgSeller = spUtil.getInt(ME_ORDER_MSG_SELLER,0);
        galleryMsg = spUtil.getInt(ME_GALLERY_MSG,0);
    }

    public void clearJpushMeMsgCount(){
        orderMsgBuyer = 0;
        orderMsgSeller = 0;
        galleryMsg = 0;
        spUtil.put(ME_ORDER_MSG_BUYER,0);
        spUtil.put(ME_ORDER_MSG_SELLER,orderMsgSeller);
        spUtil.put(ME_GALLERY_MSG,galleryMsg);
        spUtil.clear();
    }

    public int getMeAmount(){
        return orderMsgBuyer + orderMsgSeller + galleryMsg;
    }

    public int getOrderMsg(){
        return orderMsgBuyer + orderMsgSeller;
    }

    /**
     * Buyer and seller are flags: setting one stores 1 rather than incrementing, so getOrderMsg()
     * ranges from 0 to 2.
     */
    public void setOrderMsgBuyer() {
        orderMsgBuyer = 1;
        spUtil.put(ME_ORDER_MSG_BUYER,1);
    }

    public int getOrderMsgBuyer() {
        return orderMsgBuyer;
    }

    public void readOrderMsgBuyer(){
        orderMsgBuyer = 0;
        spUtil.put(ME_ORDER_MSG_BUYER,0);
    }

    public void setOrderMsgSeller() {
        orderMsgSeller = 1;
        spUtil.put(ME_ORDER_MSG_SELLER,1);
    }

    public int getOrderMsgSeller() {
        return orderMsgSeller;
    }

    public void readOrderMsgSeller(){
        orderMsgSeller = 0;
        spUtil.put(ME_ORDER_MSG_SELLER,0);
    }

    public int getGalleryMsg() {
        return galleryMsg;
    }

    /**
     * Gallery takes any value given. getMeAmount is buyer + seller + gallery, for example 1 + 0 +
     * 5 = 6.
     */
    public void setGalleryMsg(int galleryMsg) {
        this.galleryMsg = galleryMsg;
        spUtil.put(ME_GALLERY_MSG,this.galleryMsg);
    }

    public void readGalleryMsg() {
        this.galleryMsg = 0;
        spUtil.put(ME_GALLERY_MSG,this.galleryMsg);
    }
}
