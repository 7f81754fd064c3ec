/*
 * Shows a fixed list of five invite options. Each row position maps to an action: open a contacts
 * screen, share through the ShareUtil helper's Weixin, QQ or Weibo methods, or open a help page.
 * onCreate fills the list and calls getShareContent. getShareContent builds the share text from
 * the user's share code, fetching the code from the server and saving it in UserInfoBean when none
 * is stored. The three share methods send the shared title, content, url and launcher-icon bitmap.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.ShareUtil;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我的邀请首页
 */
public class MyInviteFriendActivity extends BaseActivity implements View.OnClickListener {
    private LayoutInflater inflater;
    private ListView lv_invite_friend;
    private ShareUtil shareUtil;
    private String title = "买卖书画就用说画手机APP";
    /**
     * Stays empty until a share code is known, so any share made before then sends empty text.
     */
    private String content = "";
    private String url = "https://download.example/index.php?r=default/index/download";
    private Bitmap bitmap;
    /**
     * A remote link used as the share target in all three share methods.
     */
    int requestIdGetShareCode = 0;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_invite_friend);
        setTitle(R.string.invite_friend_title, true, R.string.back, false, R.string.ok);//父类封装好的title设置方法
        inflater = LayoutInflater.from(this);
        shareUtil = new ShareUtil(this);
        lv_invite_friend = (ListView) findViewById(R.id.lv_invite_friend);
        // The adapter's row order fixes which position each case in the click switch below
        // handles.
        lv_invite_friend.setAdapter(new InvityFriendAdapter());
        lv_invite_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // Positions 0 to 4 match the order of rows built in getInviteData: contacts,
                // Weixin, QQ, Weibo, then the help page.
                switch (position) {
                case 0:
                    intent = new Intent(MyInviteFriendActivity.this, NewPaintFriendActivity.class);
                    intent.putExtra("type", "list");
                    startActivity(intent);
                    break;
                case 1:

                    shareWeixin();
                    break;
                case 2:
                    shareQQ();
                    break;
                case 3:

                    shareWeibo();
                    break;
                case 4:

                    intent = new Intent(MyInviteFriendActivity.this, TalkartNews2Activity.class);
                    // The detail screen gets the fixed id "24" as a string extra.
                    intent.putExtra("id", "24");
                    startActivity(intent);
                    break;

                default:
                    break;
                }
            }
        });
        // The share text may be filled in later by the network reply; the bitmap is decoded here
        // and reused for every share.
        getShareContent();
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
    }

    private void getShareContent() {
        String shareCode = UserInfoBean.getUserInfo(this).getShareCode();
        // With no stored code the method fetches one, saves it and calls itself again; that second
        // call takes the else branch and formats the content.
        if (TextUtils.isEmpty(shareCode)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("r", "default/set/getShareCode");
            map.put("uid", UserInfoBean.getUserInfo(this).getUid());
            map.put("token", UserInfoBean.getUserInfo(this).getToken());
            VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {

                @Override
                public void requestSuccessful(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A reply without "share_code" leaves the content empty and makes no
                        // further request.
                        if (json.has("share_code")) {
                            String share_code = json.getString("share_code");
                            UserInfoBean.getUserInfo(MyInviteFriendActivity.this).setShareCode(share_code);
                            UserInfoBean.saveUserinfo(MyInviteFriendActivity.this);
                            getShareContent();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void requestFailure() {

                }
            });
        } else {
            // The invite string resource is a format string, and the share code fills its
            // placeholder.
            content = String.format(getString(R.string.invite_friend_content), shareCode);
        }
    }

    private void shareWeixin() {
        shareUtil.shareWeixin(title, "", content, url, "", bitmap, "yaoqing");
    }

    private void shareQQ() {
        shareUtil.shareQQ(title, "", content, url, "", bitmap, "yaoqing");
    }

    private void shareWeibo() {
        // The Weibo share passes an empty title, unlike the Weixin and QQ shares.
        shareUtil.shareWeibo("", "", content, url, "", bitmap, "yaoqing");
    }

    /***
     * 邀请好友的数据适配器
     */
    class InvityFriendAdapter extends BaseAdapter {
        /**
         * Built once when the adapter is created; the list is fixed and never changes afterwards.
         */
        ArrayList<Map<String, Object>> data = getInviteData();

        public InvityFriendAdapter() {
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks are handled by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is created only when a row is first inflated; recycled rows bring their
            // holder back through the view's tag.
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_invite_friend, null);
                holder.iv_invite_friend_icon = (ImageView) convertView.findViewById(R.id.iv_invite_friend_icon);
                holder.tv_invite_friend_content = (TextView) convertView.findViewById(R.id.tv_invite_friend_content);
                holder.tv_invite_friend_remark = (TextView) convertView.findViewById(R.id.tv_invite_friend_remark);
                holder.tv_invite_friend_remark_mark = (TextView) convertView.findViewById(R.id.tv_invite_friend_remark_mark);
                convertView.setTag(holder);
            }
            DensityUtils.applyFont(MyInviteFriendActivity.this, convertView);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Map<String, Object> item = data.get(position);
            // The icon is stored as an Integer resource id inside an Object map, so it is read
            // back through toString and Integer.valueOf.
            int iconId = Integer.valueOf(item.get("icon").toString());
            holder.iv_invite_friend_icon.setImageDrawable(getResources().getDrawable(iconId));
            holder.tv_invite_friend_content.setText(item.get("content").toString());
            String remark = item.get("remark").toString();
            // Both branches set the text and the mark's visibility, so a recycled row never keeps
            // the remark of the row it last showed; here only the last row has a remark.
            if (TextUtils.isEmpty(remark)) {
                holder.tv_invite_friend_remark.setText("");
                holder.tv_invite_friend_remark_mark.setVisibility(View.GONE);
            } else {
                holder.tv_invite_friend_remark.setText(remark);
                holder.tv_invite_friend_remark_mark.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /***
         * 初始化listView的数据，里面为HashMap元素
         */
        public ArrayList<Map<String, Object>> getInviteData() {
            // The order of the rows added here must match the position cases in the click
            // listener.
            ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("icon", R.drawable.icon_invite_friend_address_book);
            map.put("content", "邀请通讯录好友");
            map.put("remark", "");
            list.add(map);
            map = new HashMap<String, Object>();
            map.put("icon", R.drawable.icon_invite_friend_weixin);
            map.put("content", "邀请微信好友");
            map.put("remark", "");
            list.add(map);
            map = new HashMap<String, Object>();
            map.put("icon", R.drawable.icon_invite_friend_qq);
            map.put("content", "邀请QQ好友");
            map.put("remark", "");
            list.add(map);
            map = new HashMap<String, Object>();
            map.put("icon", R.drawable.icon_invite_friend_weibo);
            map.put("content", "邀请微博好友");
            map.put("remark", "");
            list.add(map);
            map = new HashMap<String, Object>();
            map.put("icon", R.drawable.icon_invite_friend_help);
            map.put("content", "怎么玩");
            map.put("remark", "教你赚取说画币");
            list.add(map);
            return list;
        }

        class ViewHolder {
            ImageView iv_invite_friend_icon;
            TextView tv_invite_friend_content;
            TextView tv_invite_friend_remark;
            TextView tv_invite_friend_remark_mark;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // A click on the view with id ll_back closes the activity.
        case R.id.ll_back://左侧返回键
            finish();    
            break;

        default:
            break;
        }
    }
}
