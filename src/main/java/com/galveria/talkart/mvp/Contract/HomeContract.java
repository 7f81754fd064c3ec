/*
 * Declares the home screen's view callbacks, which update per-tab counters (int or long values
 * paired with a boolean) and show a weather string, along with the presenter's data, phone-upload
 * and location entry points.
 */
package com.galveria.talkart.mvp.Contract;

import com.galveria.talkart.base.basemvp.BaseContract;

public interface HomeContract {
    interface View extends BaseContract.View{
        void updateConversationNum(int val, boolean isMore);
        void updateFriendNum(long num, boolean isAdd);
        void updateSquareNum(long num, boolean isAdd);
        void updateOftenUsedNum(int val, boolean isMore);
        void updateMeNum(int val, boolean isMore);

        void setWeatherInfo(String infoStr);
    }

    interface Presenter extends BaseContract.Presenter{

        void initData();

        void uploadPhone();

        void initLocation();

    }
}
