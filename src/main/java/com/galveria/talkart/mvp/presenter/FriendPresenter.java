package com.galveria.talkart.mvp.presenter;

import android.content.Context;

import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.FriendNewData;
import com.galveria.talkart.greendao.NewFrienMsgDao;
import com.galveria.talkart.mvp.Contract.FriendContract;

/**
 * Presenter of the friends tab. The friends come from FriendNewData, which keeps them ordered by
 * name group and by city; this presenter hands the chosen ordering and its index letters to the
 * view (adapter type 1 by name, 2 by city) and counts the unread new-friend requests.
 */
public class FriendPresenter implements FriendContract.Presenter {
    private Context context;
    private FriendContract.View view;
    /**
     * true: friends by name (the default), false: by city.
     */
    private boolean loadByName = true;

    public FriendPresenter(Context context, FriendContract.View view) {
        this.context = context;
        this.view = view;
    }

    public boolean getLoadByName() {
        return loadByName;
    }

    @Override
    public void initFriendInfo() {
        // The first getInstance starts loading the friends from the database and the server; when
        // done it posts the 9021 event, on which the view calls refreshInfo.
        FriendNewData.getInstance();
        refreshInfo();
    }

    @Override
    public void refreshInfo() {
        FriendNewData data = FriendNewData.getInstance();
        if (loadByName) {
            view.setFriendData(data.getFriendNameList(), 1);
            view.setSideBarData(data.getNameHeadchars());
        } else {
            view.setFriendData(data.getFriendCityList(), 2);
            view.setSideBarData(data.getCityHeadchars());
        }
    }

    @Override
    public void setFriendInfoByName() {
        loadByName = true;
        view.setButtonType(true);
        refreshInfo();
    }

    @Override
    public void setFriendInfoByCity() {
        loadByName = false;
        view.setButtonType(false);
        refreshInfo();
    }

    @Override
    public void resultFriendNumber() {
        long unRead = MyApplication.getInstance().getDaoSession().getNewFrienMsgDao().queryBuilder()
                .where(NewFrienMsgDao.Properties.read.eq("0")).count();
        view.setFriendNumber(unRead);
    }
}
