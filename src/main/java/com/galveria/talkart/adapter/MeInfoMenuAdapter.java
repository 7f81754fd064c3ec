/*
 * Supplies the rows of the personal menu. The constructor sets every row's height to a quarter of
 * the screen width, takes the shared push message counters, and builds the entry list once through
 * getMeInfoMenuData. getView binds each MeInfoMeBean's icon, name and optional remark. It shows
 * the v_menu_msg marker on the order and gallery rows when their counters are non-zero.
 * MeInfoMeBean holds one entry's label, icon id, remark, target activity class and type string.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.AboutActivity;
import com.galveria.talkart.activity.MyGalleryActivity;
import com.galveria.talkart.activity.MyInterestActivity;
import com.galveria.talkart.activity.MyInviteFriendActivity;
import com.galveria.talkart.activity.MyJoinAuctionActivity;
import com.galveria.talkart.activity.MySettingActivity;
import com.galveria.talkart.activity.OrderListActivity;
import com.galveria.talkart.activity.TalkArtMoney;
import com.galveria.talkart.activity.TalkartDraftActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.jpush.JpushMeMsgCount;
import com.galveria.talkart.redenvelope.TalkartMyRedActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.view.activity.TalkartCollectionActivity;
import com.galveria.talkart.works.view.activity.TalkartInfoListAdminActivity;
import com.galveria.talkart.works.view.activity.TalkartPhotoAlbumActivity;

import java.util.ArrayList;

public class MeInfoMenuAdapter extends BaseAdapter {

    /**
     * The context must be an Activity, because the constructor casts it to get the WindowManager.
     */
    private Context context;

    private LayoutInflater inflater;
    private ArrayList<MeInfoMeBean> menuData;

    AbsListView.LayoutParams layoutParams;
    private JpushMeMsgCount jpushMeMsgCount;

    public MeInfoMenuAdapter(Context context) {
        this.context = context;

        // The width is in pixels; a 1080-pixel-wide display gives rows 270 pixels high.
        WindowManager wm = ((Activity) context).getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        inflater = LayoutInflater.from(context);

        layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 4);

        // The counters are read from this shared object on each getView, so a refresh after a
        // counter change updates the markers.
        jpushMeMsgCount = MyApplication.instance.getJpushHelper().getJpushMeMsgCount();
        // The list is built here, so getCount and getItem never see a null menuData.
        getMeInfoMenuData();
    }

    @Override
    public int getCount() {
        return menuData.size();
    }

    @Override
    public Object getItem(int i) {
        return menuData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // A holder is created only for a new row. The tag read just after works for both new and
        // recycled views.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_me_info_menu, null);

            holder.iv_me_info_menu_img = (ImageView) view.findViewById(R.id.iv_me_info_menu_img);
            holder.tv_me_info_menu_name = (TextView) view.findViewById(R.id.tv_me_info_menu_name);
            holder.tv_me_info_menu_remark = (TextView) view.findViewById(R.id.tv_me_info_menu_remark);
            holder.tv_me_info_menu_remark_mark = (TextView) view.findViewById(R.id.tv_me_info_menu_remark_mark);
            holder.v_menu_msg = view.findViewById(R.id.v_menu_msg);

            view.setTag(holder);
        }
        holder = (MeInfoMenuAdapter.ViewHolder) view.getTag();

        // The font is applied on every bind, including to recycled views.
        DensityUtils.applyFont(context, view);

        MeInfoMeBean mib = menuData.get(i);

        // An icon id of 0 means no icon. Clearing the drawable stops a recycled row from showing
        // the previous entry's icon.
        if (mib.getMenuImageId() != 0) {
            holder.iv_me_info_menu_img.setImageDrawable(context.getResources().getDrawable(mib.getMenuImageId()));
        } else {
            holder.iv_me_info_menu_img.setImageDrawable(null);
        }

        holder.tv_me_info_menu_name.setText(mib.getMenuName());
        String remark = mib.getMenuRemark();
        // Among the built entries, only the invite entry sets a remark. The mark view is shown and
        // hidden together with the remark text.
        if (!TextUtils.isEmpty(remark)) {
            holder.tv_me_info_menu_remark.setText(remark);
            holder.tv_me_info_menu_remark_mark.setVisibility(View.VISIBLE);
        } else {
            holder.tv_me_info_menu_remark.setText("");
            holder.tv_me_info_menu_remark_mark.setVisibility(View.GONE);
        }

        // The marker is reset first, so a recycled view that came from position 0 or 5 does not
        // keep its marker elsewhere.
        holder.v_menu_msg.setVisibility(View.GONE);
        // Positions 0 and 5 always hold the order entry and the gallery entry, because the first
        // ten entries are added unconditionally and in a fixed order.
        switch (i) {
            case 0: {
                if (jpushMeMsgCount.getOrderMsg() == 0) {
                    holder.v_menu_msg.setVisibility(View.GONE);
                } else {
                    holder.v_menu_msg.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 5: {
                if (jpushMeMsgCount.getGalleryMsg() == 0) {
                    holder.v_menu_msg.setVisibility(View.GONE);
                } else {
                    holder.v_menu_msg.setVisibility(View.VISIBLE);
                }
            }
            break;
            default:
                break;
        }

        // Every row gets the same fixed height computed in the constructor.
        view.setLayoutParams(layoutParams);

        return view;
    }


    private class ViewHolder {

        ImageView iv_me_info_menu_img;
        TextView tv_me_info_menu_name;
        TextView tv_me_info_menu_remark_mark;
        TextView tv_me_info_menu_remark;

        View v_menu_msg;
    }

    /**
     * Builds the list only on the first call; later calls return the same list unchanged, even if
     * the user's state has changed. The result holds 11 to 13 entries, depending on the two checks
     * below.
     */
    public ArrayList<MeInfoMeBean> getMeInfoMenuData() {
        // 初始化数据
        if (menuData == null) {
            menuData = new ArrayList<MeInfoMeBean>();
            //我的订单
            MeInfoMeBean menu = new MeInfoMeBean();
            menu.setMenuName("我的订单");
            menu.setMenuImageId(R.drawable.icon_me_order);
            menu.setCla(OrderListActivity.class);
            menuData.add(menu);
            //我的相册
            menu = new MeInfoMeBean();
            menu.setMenuName("我的相册");
            menu.setMenuImageId(R.drawable.icon_me_photo);
            menu.setCla(TalkartPhotoAlbumActivity.class);
            menuData.add(menu);
            //我的参拍
            menu = new MeInfoMeBean();
            menu.setMenuName("我的参拍");
            menu.setMenuImageId(R.drawable.icon_me_join);
            menu.setCla(MyJoinAuctionActivity.class);
            menuData.add(menu);
            //我的兴趣
            menu = new MeInfoMeBean();
            menu.setMenuName("我的兴趣");
            menu.setMenuImageId(R.drawable.icon_me_interest);
            menu.setCla(MyInterestActivity.class);
            menuData.add(menu);

            //我的收藏
            menu = new MeInfoMeBean();
            menu.setMenuName("我的收藏");
            menu.setMenuImageId(R.drawable.icon_me_save);
            menu.setCla(TalkartCollectionActivity.class);
            menuData.add(menu);

            //我的画廊
            menu = new MeInfoMeBean();
            menu.setMenuName("我的画廊");
            menu.setMenuImageId(R.drawable.icon_me_room);
            menu.setCla(MyGalleryActivity.class);
            menuData.add(menu);
            //我的画币
            menu = new MeInfoMeBean();
            menu.setMenuName("我的画币");
            menu.setMenuImageId(R.drawable.icon_me_pic_money);
            menu.setCla(TalkArtMoney.class);
            menuData.add(menu);

            //我的说画红包
            menu = new MeInfoMeBean();
            menu.setMenuName("说画红包");
            menu.setMenuImageId(R.drawable.icon_me_red_img);
            menu.setCla(TalkartMyRedActivity.class);
            menuData.add(menu);

            //邀请好友
            menu = new MeInfoMeBean();
            menu.setMenuName("邀请好友");
            menu.setMenuImageId(R.drawable.icon_me_friends);
            menu.setCla(MyInviteFriendActivity.class);
            menu.setMenuRemark("赚取说画币");
            menuData.add(menu);

            //我的设置
            menu = new MeInfoMeBean();
            menu.setMenuName("设置");
            menu.setMenuImageId(R.drawable.icon_me_setting);
            menu.setCla(MySettingActivity.class);
            menuData.add(menu);


            //草稿箱
            if (UserInfoBean.getUserInfo(context).getUid() != null) {
                menu = new MeInfoMeBean();
                menu.setMenuName("草稿箱");
                menu.setMenuImageId(R.drawable.icon_me_draft);
                menu.setCla(TalkartDraftActivity.class);
                menuData.add(menu);
            }

            /**
             * 关于说画
             */
            menu = new MeInfoMeBean();
            menu.setMenuName("关于说画");
            // The last two entries use type "0"; all the others keep the default "1".
            menu.setType("0");
            menu.setMenuImageId(R.drawable.icon_me_about_shuohua);
            menu.setCla(AboutActivity.class);
            menuData.add(menu);

            /**
             * 说画挖矿
             */
            if (UserInfoBean.getUserInfo(context).getMyrole().equals("2")) {
                menu = new MeInfoMeBean();
                menu.setMenuName("说画挖矿");
                menu.setType("0");
                menu.setMenuImageId(R.drawable.icon_me_about_shuohua);
                menu.setCla(TalkartInfoListAdminActivity.class);
                menuData.add(menu);
            }

        }

        return menuData;
    }

    /**
     * Defaults are an empty name and remark, icon id 0 for no icon, and type "1".
     */
    public class MeInfoMeBean {

        private String menuName = "";
        private int menuImageId = 0;
        private String menuRemark = "";
        private Class<?> cla;
        private String type = "1";

        public int getMenuImageId() {
            return menuImageId;
        }

        public void setMenuImageId(int menuImage) {
            this.menuImageId = menuImage;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public String getMenuRemark() {
            return menuRemark;
        }

        public void setMenuRemark(String menuRemark) {
            this.menuRemark = menuRemark;
        }

        public Class<?> getCla() {
            return cla;
        }

        public void setCla(Class<?> cla) {
            this.cla = cla;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
