/*
 * Holds the current user's wallet fields in memory and mirrors each change into the "account_info"
 * shared preferences, so the values survive a restart. The single instance loads every field from
 * those preferences when it is first created. After that, getters return the in-memory copy, and
 * each setter updates the copy and writes it through.
 */
package com.galveria.talkart.wallet.util;

import android.content.Context;

import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.SharedPreferenceUtil;

/**
 * 钱包信息
 */

public class TalkartWalletBean {

    private String WALLET_MONEY = "talkart_wallet_monet";
    //小眼睛开关状态
    private String WALLET_MONEY_HIDDEN = "talkart_wallet_monet_hidden";
    //是否认证状态
    private String WALLET_MONEY_CERTIFIED = "talkart_wallet_monet_certified";
    //银行卡号
    private String WALLET_MONEY_CARDNO = "talkart_wallet_monet_cardno";
    //真实姓名
    private String WALLET_MONEY_REALNAME = "talkart_wallet_monet_realname";
    /**
     * Field initializers run top to bottom, so spUtil and the keys must stay above the fields that
     * read from it; moving spUtil lower would make those reads call methods on null.
     */
    private SharedPreferenceUtil spUtil = SharedPreferenceUtil.init(MyApplication.getInstance(), "account_info", Context.MODE_APPEND);
    private static TalkartWalletBean bean = null;
    /**
     * These defaults apply when a key was never written, so a first launch reads money 0, hidden
     * false and certified false.
     */
    private int money = spUtil.getInt(WALLET_MONEY, 0);
    private boolean hidden = spUtil.getBoolean(WALLET_MONEY_HIDDEN, false);
    private boolean certified = spUtil.getBoolean(WALLET_MONEY_CERTIFIED, false);
    private String cardno = spUtil.getString(WALLET_MONEY_CARDNO);
    private String realname = spUtil.getString(WALLET_MONEY_REALNAME);

    /**
     * Preferences are read only on this first creation; later changes written straight to the
     * preferences by other code do not reach the cached fields.
     */
    public static TalkartWalletBean instance() {
        if (bean == null) {
            bean = new TalkartWalletBean();
        }
        return bean;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
        spUtil.put(WALLET_MONEY, money);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        spUtil.put(WALLET_MONEY_HIDDEN, hidden);
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
        spUtil.put(WALLET_MONEY_CERTIFIED, certified);
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
        spUtil.put(WALLET_MONEY_CARDNO, cardno);
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
        spUtil.put(WALLET_MONEY_REALNAME, realname);
    }
}
