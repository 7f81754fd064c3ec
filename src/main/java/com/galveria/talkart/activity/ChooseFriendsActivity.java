/*
 * Shows a picker where the user chooses friends or group chats from one list, with a search box
 * and a letter side bar, and hands the choices back to the caller. Callers open it through
 * startActivity, which packs an action key, choice flags and preselected ids into the intent and
 * waits for a result under the given request code. The friends and groups tabs each get their own
 * ChooseFriendsAdapter, created only when that tab is first opened, and both share one
 * RecyclerView. The selected state of the two tab buttons records which tab is active, and search
 * text is sent to that tab's filter. A tap on the title's right view returns the choices from each
 * adapter that has been created, with RESULT_OK.
 */
package com.galveria.talkart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.ChooseFriendsAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.customview.SideBar;
import com.galveria.talkart.data.FriendNewData;

import java.util.ArrayList;

/**
 * 文件描述：选择好友、选择联系人界面
 */
public class ChooseFriendsActivity extends TalkartBaseActivity implements
        SideBar.OnTouchingLetterChangedListener {

    /**
     * These views are filled in by Butter Knife through ChooseFriendsActivity_ViewBinding and are
     * set back to null when that binding is unbound.
     */
    @BindView(R.id.rl_title_left)
    RelativeLayout rlTitleLeft;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.query)
    EditText query;
    @BindView(R.id.search_clear)
    ImageButton searchClear;
    @BindView(R.id.layout_search_area)
    RelativeLayout layoutSearchArea;
    @BindView(R.id.btn_choose_friend)
    Button btnChooseFriend;
    @BindView(R.id.btn_choose_group)
    Button btnChooseGroup;
    @BindView(R.id.ll_choose_paint_friends)
    LinearLayout llChoosePaintFriends;
    @BindView(R.id.dialog)
    TextView dialog;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.sidebar)
    SideBar sidebar;
    @BindView(R.id.tv_choise_number)
    TextView tvChoiseNumber;
    // 好友
    private ChooseFriendsAdapter friendsAdapter;

    // 群聊
    private ChooseFriendsAdapter groupAdapter;

    /**
     * Callers pass one of these action keys; it only picks the title text, and the NOSEARCH key
     * and any unknown key get the same title as ACTION_KEY_CHOOSE_PAINT_FRIEND.
     */
    public final static String ACTION_KEY_CHOOSE_CONTACT = "action_key_choose_contact";
    public final static String ACTION_KEY_CHOOSE_PAINT_FRIEND = "action_key_choose_paint_friend";
    public final static String ACTION_KEY_ADD_NUMBER = "action_key_add_number";
    public final static String ACTION_KEY_CHOOSE_PAINT_FRIEND_NOSEARCH = "action_key_choose_paint_friend_nosearch";

    // 选中的数据id
    private ArrayList<String> selectedId;
    /**
     * These flags are handed to each adapter when it is created, so a change made after an adapter
     * exists does not reach that adapter.
     */
    private boolean isChoiceSingle = true;
    private boolean isShowGroup = true;
    private boolean isShowSelected = true;
    private LinearLayoutManager layoutManager;

    public static void startActivity(Activity activity, int requestCode,
                                     String action, boolean isChoiceSingle, boolean isShowGroup, ArrayList<String> selectedId) {
        // This overload always passes true for isShowSelected.
        startActivity(activity, requestCode, action, isChoiceSingle, isShowGroup, true, selectedId);
    }

    public static void startActivity(Activity activity, int requestCode,
                                     String action, boolean isChoiceSingle, boolean isShowGroup, boolean isShowSelected, ArrayList<String> selectedId) {
        Intent intent = new Intent(activity, ChooseFriendsActivity.class);
        // The action travels as a plain extra and the rest travel in a bundle; these key strings
        // must match the ones read back in initVariables.
        intent.putExtra("action", action);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("selectedId", selectedId);
        bundle.putBoolean("isChoiceSingle", isChoiceSingle);
        bundle.putBoolean("isShowGroup", isShowGroup);
        bundle.putBoolean("isShowSelected", isShowSelected);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_friend);
        // action must not be null, because the comparisons below call equals on it.
        String action = getIntent().getStringExtra("action");
        selectedId = savedInstanceState.getStringArrayList("selectedId");
        // Each default of true applies when its key is absent.
        isChoiceSingle = savedInstanceState.getBoolean("isChoiceSingle", true);
        isShowGroup = savedInstanceState.getBoolean("isShowGroup", true);
        isShowSelected = savedInstanceState.getBoolean("isShowSelected", true);
        // When groups are not offered, the tab row is hidden, so only the friends list that
        // setFriendData shows stays reachable.
        if (isShowGroup) {
            llChoosePaintFriends.setVisibility(View.VISIBLE);
        } else {
            llChoosePaintFriends.setVisibility(View.GONE);
        }
        if (action.equals(ACTION_KEY_CHOOSE_CONTACT)) {
            tvTitleText.setText(getString(R.string.choose_contact));
        } else if (action.equals(ACTION_KEY_CHOOSE_PAINT_FRIEND)) {
            tvTitleText.setText(getString(R.string.choose_paint_friend));
        } else if (action.equals(ACTION_KEY_ADD_NUMBER)) {
            tvTitleText.setText(getString(R.string.add_number));
        } else if (action.equals(ACTION_KEY_CHOOSE_PAINT_FRIEND_NOSEARCH)) {
            tvTitleText.setText(getString(R.string.choose_paint_friend));
        } else {
            tvTitleText.setText(getString(R.string.choose_paint_friend));
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout manager is kept in a field because onTouchingLetterChanged reads the first
        // and last visible positions from it.
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(this);
        // Selecting the friends tab here creates friendsAdapter before any text can reach the
        // watcher below. The watcher filters the adapter of the selected tab, and groupAdapter
        // exists from the moment that tab becomes selected.
        setFriendData();
        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (btnChooseFriend.isSelected()) {
                    friendsAdapter.getFilter().filter(s);
                } else {
                    groupAdapter.getFilter().filter(s);
                }
                if (s.length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the clear button's space, so the search
                    // field does not shift while typing.
                    searchClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.rl_title_left, R.id.tv_title_right, R.id.search_clear,
            R.id.btn_choose_friend, R.id.btn_choose_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_choose_friend:
                setFriendData();
                break;
            case R.id.btn_choose_group:
                setGroupData();
                break;
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.search_clear:
                query.getText().clear();
                break;
            case R.id.tv_title_right:
                // 返回选中的好友和群聊
                Intent data = new Intent();
                // Only adapters that were created add an extra, so if the group tab was never
                // opened the caller gets no "group_list" at all rather than an empty one.
                if (friendsAdapter != null) {
                    data.putExtra("friend_list",
                            friendsAdapter.getChoiseFriend());
                }
                if (groupAdapter != null) {
                    data.putExtra("group_list", groupAdapter.getChoiseGroup());
                }
                ChooseFriendsActivity.this.setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }

    private void setFriendData() {
        // A second tap on the active tab does nothing, which keeps the current search text and
        // scroll position.
        if (btnChooseFriend.isSelected()) {
            return;
        }
        // The selection flags flip before the query is cleared, so the watcher triggered by
        // clearing already filters the newly active adapter.
        btnChooseFriend.setSelected(true);
        btnChooseGroup.setSelected(false);
        if (null == friendsAdapter) {
            friendsAdapter = new ChooseFriendsAdapter(
                    ChooseFriendsActivity.this, 1,
                    isChoiceSingle, isShowSelected, selectedId);
        }
        if (query.getText().length() != 0) {
            query.getText().clear();
        }
        // Filtering with an empty string resets the list even when the query box was already empty
        // and the watcher did not fire.
        friendsAdapter.getFilter().filter("");
        listView.setAdapter(friendsAdapter);
        // The side bar gets its letters from the head characters of FriendNewData's names and is
        // shown only on the friends tab.
        sidebar.init(listView, FriendNewData.getInstance()
                .getNameHeadchars());
        sidebar.setVisibility(View.VISIBLE);
    }

    private void setGroupData() {
        if (btnChooseGroup.isSelected()) {
            return;
        }
        btnChooseFriend.setSelected(false);
        btnChooseGroup.setSelected(true);
        if (null == groupAdapter) {
            groupAdapter = new ChooseFriendsAdapter(ChooseFriendsActivity.this,
                    2,
                    isChoiceSingle, isShowSelected, selectedId);
        }
        if (query.getText().length() != 0) {
            query.getText().clear();
        }
        groupAdapter.getFilter().filter("");
        listView.setAdapter(groupAdapter);
        // The side bar is hidden on the groups tab because letter jumps always look up positions
        // in friendsAdapter.
        sidebar.setVisibility(View.GONE);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (s != null && !s.equals("")) {
            // Only the first character of the touched letter is used to find the section's
            // position.
            int position = friendsAdapter.getPositionForSection((s.charAt(0)));

            // A position of -1 means no entry starts with that letter, so nothing scrolls.
            if (position != -1) {
                // The section position is moved down one row, and the list first jumps one row
                // past that. For example, if section 5 becomes 6 and rows 3 to 10 are visible,
                // child 3 is found and the list scrolls by its top so row 6 sits at the top. If
                // the row is above or below the visible window, it is scrolled to directly.
                position = position + 1;
                listView.scrollToPosition(position + 1);
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                if (position <= firstItem) {
                    listView.scrollToPosition(position);
                } else if (position <= lastItem) {
                    int top = listView.getChildAt(position - firstItem).getTop();
                    listView.scrollBy(0, top);
                } else {
                    listView.scrollToPosition(position);
                }
            }
        }
    }
}
