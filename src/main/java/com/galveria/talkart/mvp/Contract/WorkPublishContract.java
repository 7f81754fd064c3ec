/*
 * Declares the work-publishing editor contract. On the presenter side, initData takes a type, an
 * enter string and an existing TalkartInfoModel; pictures and videos are added and removed as
 * WorkImgBean items and read back through getPublishPic. The presenter also sets the friends
 * barred from viewing, and publishes the work or saves it as a draft. The view is asked to redraw
 * pictures or video, fill edit content, toggle the auction deposit and freight menus, show
 * end-time and tag pickers, enable the publish button and show publish tips.
 */
package com.galveria.talkart.mvp.Contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.works.model.ArtistBean;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.ArrayList;
import java.util.List;

public interface WorkPublishContract {
    interface View extends BaseContract.View {
        /**
        * 获取艺人信息成功的UI回调
        * */
        void setArtist(ArtistBean data);
        /**
        * 更新选图
        **/
        void updateSelectPic();

        /**
         * 更新视频
         */
        void updateVideo();

        /**
        * 加载编辑内容
        * */
        void setData(int type,WorkPublishBean data);

        /**
         * 设置拍卖保证金菜单
         */
        void auctionFidelityMenu(boolean isAuction);

        /**
         * 设置拍卖运费
         */
        void auctionFreightMenu(boolean isAuction);

        /**
         * 显示时间
         */
        void showEndTime();

        /**
         * 显示tag
         */
        void showAddlable();

        /**
         * 设置发布是否可以点击
         **/
        void setPublishButtonStart(boolean isStart);

        /**
        * 显示发布提示
        * */
        void showPublishTips(String content);
    }

    /**
     * updatePublishBtnStart pairs with the view's setPublishButtonStart(boolean), which sets
     * whether the publish action can be clicked.
     */
    interface Presenter extends BaseContract.Presenter {

        /**
         * The int type here matches the int type that the view's setData takes alongside a
         * WorkPublishBean.
         */
        void initData(int type,String enter,TalkartInfoModel data);

        /**
         * 艺人名字请求
         */
        void requestArtist(String value);

        void remindMsg();
        /**
         * 選圖
         * */
        void selectAddPic();
        /**
        * 添加視頻
        * */
        void addVideo(WorkPublishBean.WorkImgBean workImgBean);
        /**
         * 移除視頻
         * */
        void removeVideo(WorkPublishBean.WorkImgBean item);
        /**
         * 添加圖片操作
         * @param path
         */
        void addPublishPic(List<String> path);

        /**
         * 獲取图片
         */
        List<WorkPublishBean.WorkImgBean> getPublishPic();

        /**
         * 移除选中图片
         *
         */
        void removePublishPic(WorkPublishBean.WorkImgBean item);

        /**
        * 添加不让看的好友
        * */
        void addBanLook();

        /**
         * 设置不让看的好友
         */
        void setBanLook(ArrayList<TalkartFriendBean> data);

        /**
        * 设置发表状态
        * */
        void updatePublishBtnStart();

        /**
        * 发布
        * */
        void publishWorks();

        /**
         *保存草稿箱
         * */
        void saveDraft();
    }
}
