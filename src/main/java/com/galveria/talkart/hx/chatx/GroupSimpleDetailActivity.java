/*
 * Shows a group's basic profile and lets the current user ask to join it. onCreate fills the
 * screen from the launching intent's extras, then starts a background fetch of the group from the
 * Hyphenate server. On success the fetch posts showGroupDetail to the UI thread, which refreshes
 * the name, owner and description and hides the join button for members and the owner. The group
 * field is written by the worker thread before showGroupDetail reads it, so showGroupDetail must
 * run only after a successful fetch. Clicks go through onClick, either to addToGroup or to finish.
 */
package com.galveria.talkart.hx.chatx;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.data.GroupManager;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.hx.http.RequsetUser;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

/**
 * 群详情
 */
public class GroupSimpleDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_name, tv_admin, tv_introduction, tv_title_name;
    private SimpleDraweeView avatar;
    private Button btn_add_group;
    /**
     * Set only by the server fetch, so it stays null until that fetch succeeds.
     */
    private EMGroup group;
    /**
     * Group ID from the intent, used by both the server fetch and the join request.
     */
    private String groupid;
    private RelativeLayout rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_simle_details);

        DensityUtils.applyFont(this,getView());

        tv_name = (TextView) findViewById(R.id.name);
        tv_admin = (TextView) findViewById(R.id.tv_admin);
        btn_add_group = (Button) findViewById(R.id.btn_add_to_group);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        btn_add_group.setOnClickListener(this);
        groupid = getIntent().getStringExtra("group_id");
        String groupName = getIntent().getStringExtra("group_name");
        String iconUri = getIntent().getStringExtra("group_logo");
        String desc = getIntent().getStringExtra("group_abstract");
        // Intent values are shown first so the screen has content while the fetch runs;
        // showGroupDetail later overwrites the name and description with server data.
        tv_name.setText(groupName);
        tv_title_name.setText("加入群");
        tv_introduction.setText(desc);

        avatar.setImageURI(Uri.parse(iconUri));
        //显示群聊详情
        getGroupForService(groupid);

    }

    /**
     * 从服务器获取详情
     */
    private void getGroupForService(final String group_id) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    group = EMClient.getInstance().groupManager()
                            .getGroupFromServer(group_id);
                    // The Hyphenate call blocks, so it runs off the main thread, and the view
                    // updates must be posted back to the UI thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            showGroupDetail();
                        }
                    });
                } catch (HyphenateException e) {
                    // On failure the group stays null, showGroupDetail is never called, and the
                    // screen keeps the intent values with the join button shown.
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private void showGroupDetail() {

        // 获取群详情
        String username = EMClient.getInstance().getCurrentUser();
        // The button stays usable only if the user is neither a listed member nor the owner; for
        // example, with owner "a" and members ["b"], user "c" sees it enabled, while user "a" or
        // "b" has it hidden.
        if (!group.getMembers().contains(username) && !group.getOwner().equals(username)) {
            btn_add_group.setEnabled(true);
        } else {
            btn_add_group.setVisibility(View.GONE);
        }
        tv_name.setText(group.getGroupName());

        // A local lookup is tried first; if it finds nothing, the raw owner ID is shown until the
        // remote lookup returns a nickname.
        Users user = Users.getUsers(group.getOwner());
        if (user == null) {
            tv_admin.setText(group.getOwner());
            RequsetUser.instance().requestUser(group.getOwner(), "user", new RequsetUser.UserResponse() {
                @Override
                public void response(Users users) {
                    tv_admin.setText(users.getNickName());
                }
            });
        } else {
            tv_admin.setText(user.getNickName());
        }
        tv_introduction.setText(group.getDescription());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_to_group:
                addToGroup();
                break;
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }

    }


    /**
     * 申请加入群聊
     */
    public void addToGroup() {
        String st1 = getResources().getString(R.string.Is_sending_a_request);
        final String st2 = getResources().getString(R.string.Request_to_join);
        final String st3 = getResources().getString(R.string.send_the_request_is);
        final String st4 = getResources().getString(R.string.Join_the_group_chat);
        final String st5 = getResources().getString(R.string.Failed_to_join_the_group_chat);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(st1);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The progress dialog is not cancelable by an outside tap; it closes once the request is
        // sent, and the answer comes later.
        GroupManager.getInstance().applyGroups(groupid);
        // The dialog is dismissed as soon as applyGroups returns, so it stays up only while that
        // call runs.
        pd.dismiss();

    }


    /**
     * Has the same effect as a tap on rl_back.
     */
    public void back(View view) {
        finish();
    }
}
