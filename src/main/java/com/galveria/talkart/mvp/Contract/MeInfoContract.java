/*
 * Declares a profile screen's view setters (a wallet bean, a two-dimensional array of socials, a
 * list of string maps for published items, login and logout states, and score) and the presenter's
 * matching load calls.
 */
package com.galveria.talkart.mvp.Contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.wallet.util.TalkartWalletBean;

import java.util.List;
import java.util.Map;

public interface MeInfoContract {
    interface View extends BaseContract.View{
        void setWalletInfo(TalkartWalletBean data);
        void setSocials(String[][] type);
        void setPublishInfo(List<Map<String,String>> data);
        void setMeInfoForLogin();
        void setMeInfoForLogout();
        void setScoreData();
    }

    interface Presenter extends BaseContract.Presenter{
        void loadMePushInfo();
        void loadWallet();
        void loadSocials();
        void initInfo();
        void loadScore();
    }
}
