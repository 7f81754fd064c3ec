/*
 * Lets the user pick painting friends, and optionally groups, from an alphabetical list, and hands
 * the picks back to the caller as a "list" extra with RESULT_OK. onCreate reads the mode from the
 * intent extras and sets the title. init then wires the views and the search box, and intitData
 * builds the friend list from FriendData, hiding or pre-marking ids passed as a comma-separated
 * string. Both adapters report their selection count through MyHandler, which adds the friend and
 * group counts into number for the tip text and the confirm check. The side bar gets the
 * deduplicated first letters and jumps the list to a section when touched.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.ChoosePaintFriendsAdapter;
import com.galveria.talkart.adapter.ChoosePaintGroupAdapter;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.customview.SideBar;
import com.galveria.talkart.data.FriendData;
import com.galveria.talkart.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own click listener for the tab buttons and the confirm button, as scroll listener
 * for the list, and as letter listener for the side bar.
 */
public class ChoosePaintFriendsActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, SideBar.OnTouchingLetterChangedListener{

    /**
     * This extra is required, and onCreate throws without it; its value picks the title, and for
     * the nosearch mode it also hides the search area and the count.
     */
    public static final String ACTION_KEY = "action";
    public static final String ACTION_KEY_CHOOSE_CONTACT = "action_key_choose_contact";
    public static final String ACTION_KEY_CHOOSE_PAINT_FRIEND = "action_key_choose_paint_friend";
    public static final String ACTION_KEY_CHOOSE_PAINT_FRIEND_NOSEARCH = "action_key_choose_paint_friend_nosearch";
    public static final String ACTION_KEY_SHOW_GROUP = "action_key_show_group";
    public static final String ACTION_KEY_ADD_NUMBER = "action_key_add_number";

    /**
     * Adapters send this what code with arg1 set to their current number of picked entries.
     */
    public static final int HANDLER_WHAT_CHOISE_FRIEND = 0;// 已选数量变化

    // 选择模式  值
    public static final String ACTION_KEY_OPTION = "aciont_key_option";// 选择何种action
    public static final String ACTION_KEY_OPTION_CHOISE_SELECTED= "action_key_option_choise_selected";//  标记已选择
    // 选择模式 隐藏模式   
    public static final String ACTION_KEY_OPTION_HIDE_SELECTED= "action_key_option_hide_selected";//  隐藏已选择
    public static final String ACTION_KEY_CHOICE_SINGLE= "action_key_choice_single";//  单选  
    /**
     * Comma-separated uids, read only when the option is CHOISE_SELECTED or HIDE_SELECTED.
     */
    public static final String ACTION_KEY_OPTION_SELECTED_IDS = "action_key_option_selected_ids";
    // 1： activity 调用  选择模式 2 列表传递过来的 值
    private String actionKey;
    private String option;
    private String selectedIds;
    
    private ListView listView;
    private TextView dialog;
    private SideBar sideBar;
    private ChoosePaintFriendsAdapter adapter;
    private ChoosePaintGroupAdapter groupAdapter;
    /**
     * Uppercased first letter of each friend's header, deduplicated by setChars before it is
     * handed to the side bar.
     */
    private ArrayList<String> chars = new ArrayList<String>();
    private ArrayList<FriendBean> partOfList;
    private ArrayList<FriendBean> list;
    private TextView tvChoiseNumber;
    /**
     * Sum of friendNumber and groupNumber; only MyHandler changes it, and it starts at zero.
     */
    private int number;
    private int friendNumber;
    private int groupNumber;
    private TextView tvComplete;
    private TextView back;
    private RelativeLayout rl_searchArea;
    private LinearLayout ll_choose_paint_friends;
    private Button btn_choose_group;
    private Button btn_choose_friend;

    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_paint_friends_layout);
        Intent intent = this.getIntent();
        if(intent.hasExtra(ACTION_KEY)){
            actionKey = intent.getStringExtra(ACTION_KEY);    
        }else{
            throw new RuntimeException("you must put key-value into Intent with CONSTANT , like:ACTION_KEY and ACTION_KEY_ADD_GALLERY.");
        }
        // Any other action value leaves the title as the layout sets it.
        if(actionKey.equals(ACTION_KEY_CHOOSE_CONTACT)){
            setTitle(R.string.choose_contact, true, R.string.back,true, R.string.complete);
        }else if(actionKey.equals(ACTION_KEY_CHOOSE_PAINT_FRIEND)){
            setTitle(R.string.choose_paint_friend, true, R.string.back,true, R.string.ok);
        }else if(actionKey.equals(ACTION_KEY_ADD_NUMBER)){
            setTitle(R.string.add_number, true, R.string.back,true, R.string.complete);
        }else if(actionKey.equals(ACTION_KEY_CHOOSE_PAINT_FRIEND_NOSEARCH)){
            setTitle(R.string.choose_paint_friend, true, R.string.back,false,-1);
        }
        
        // 选择模式 单选 或隐藏
        if (intent.hasExtra(ACTION_KEY_OPTION)) {
            option = intent.getStringExtra(ACTION_KEY_OPTION);
            if (option.equals(ACTION_KEY_OPTION_CHOISE_SELECTED)
                    || option.equals(ACTION_KEY_OPTION_HIDE_SELECTED)) {
                // When ids are given, this title with an OK button replaces whatever title the
                // action branch set above.
                if (intent.hasExtra(ACTION_KEY_OPTION_SELECTED_IDS)) {
                    selectedIds = intent.getStringExtra(ACTION_KEY_OPTION_SELECTED_IDS);
                    setTitle(R.string.choose_paint_friend, true, R.string.back, true, R.string.ok);
                }
            } 
        } 
        // init must run first because intitData writes to tvChoiseNumber and listView, which init
        // looks up.
        init();
        intitData();
    }

    private void init() {
        dialog = (TextView) findViewById(R.id.dialog);
        listView = (ListView) findViewById(R.id.listView);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(this);

        tvChoiseNumber = (TextView)findViewById(R.id.tv_choise_number); 

        tvComplete = (TextView)findViewById(R.id.tv_title_right);
        tvComplete.setOnClickListener(this);
        rl_searchArea = (RelativeLayout) findViewById(R.id.layout_search_area);
        ll_choose_paint_friends = (LinearLayout) findViewById(R.id.ll_choose_paint_friends);
        // The friend/group tab bar is shown only when the caller passes true for
        // ACTION_KEY_SHOW_GROUP.
        boolean property = getIntent().getBooleanExtra(ACTION_KEY_SHOW_GROUP, false);
        if (!property) {
            ll_choose_paint_friends.setVisibility(View.GONE);
        }
        btn_choose_group = (Button) findViewById(R.id.btn_choose_group);
        btn_choose_friend = (Button) findViewById(R.id.btn_choose_friend);
        btn_choose_group.setOnClickListener(this);
        btn_choose_friend.setOnClickListener(this);
        // The friend list shows first, so its button is disabled; MyHandler also reads this
        // enabled state to tell which list is on screen.
        btn_choose_friend.setEnabled(false);
        btn_choose_group.setEnabled(true);
        
        // This mode has no confirm button, so the back button returns the friends picked so far as
        // a result instead of just leaving.
        if(actionKey.equals(ACTION_KEY_CHOOSE_PAINT_FRIEND_NOSEARCH)){
            rl_searchArea.setVisibility(View.GONE);
            tvChoiseNumber.setVisibility(View.GONE);
            back = (TextView) findViewById(R.id.tv_title_left);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("list", adapter.getChoiseFriend());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        listView.setOnScrollListener(this);
        //监听 搜索框 输入
        EditText query = (EditText) findViewById(R.id.query);
        final ImageButton clearSearch = (ImageButton) findViewById(R.id.search_clear);
        // Each keystroke filters every adapter that exists; the group adapter exists only after
        // the group tab has been opened once.
        query.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null)
                    adapter.getFilter().filter(s);
                if (groupAdapter != null)
                    groupAdapter.getFilter().filter(s);
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable s) {}
        });
        // Clearing the text fires onTextChanged with an empty string, which resets both filters
        // and hides this button.
        clearSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                query.getText().clear();
            }
        });

    }

    private void intitData() {
        partOfList = new ArrayList<FriendBean>();
        list = new ArrayList<FriendBean>();
        updateTipsView();
        // The handler must exist before setData, because the friends adapter is built with it.
        handler = new MyHandler(this);
        setData();
    }

    protected void updateTipsView() {
        // Fills the count placeholder of the tip string with the current total.
        tvChoiseNumber.setText(String.format(getTString(R.string.has_one_paintfriends), number));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_choose_friend:
            listView.setAdapter(adapter);
            btn_choose_friend.setEnabled(false);
            btn_choose_group.setEnabled(true);
            break;
        case R.id.btn_choose_group:
            // The group adapter is created on first use and reused afterwards, so its picks
            // survive switching between tabs.
            if (groupAdapter == null)
                groupAdapter = new ChoosePaintGroupAdapter(this, handler);
            listView.setAdapter(groupAdapter);
            //  设置单选
            if (ACTION_KEY_CHOICE_SINGLE.equals(option)) {
                groupAdapter.setSingleChoise(true);
            }
            btn_choose_friend.setEnabled(true);
            btn_choose_group.setEnabled(false);
            break;
        case R.id.tv_title_right:
            // number is the friend count plus the group count reported through the handler, and zero
            // blocks the confirm.
            if (number == 0) {
                ToastUtil.makeText(this, getTString(R.string.please_select_paintfriend));
                return;
            }
            Intent intent = new Intent();
            // Group picks are appended after the friend picks into the list that the friends
            // adapter returns.
            ArrayList<FriendBean> choiseFriend = adapter.getChoiseFriend();
            if (groupAdapter != null)
                choiseFriend.addAll(groupAdapter.getChoiseFriend());
            intent.putExtra("list", choiseFriend);
            setResult(RESULT_OK, intent);
            finish();
            break;
        }
    }

    private void setData() {
        // Takes the friend list from FriendData and builds the screen from it.
        ArrayList<FriendBean> snapshotList = FriendData.getInstance().getFriendListByName();
        initData(snapshotList);
    }

    private void initData(ArrayList<FriendBean> snapshotList) {
        list.clear();
        if (snapshotList != null) {
            // In hide mode every friend whose uid is in selectedIds is dropped. After a removal i
            // is set to -1, so the outer i++ restarts the scan at 0. For example, with uids A,B,C
            // and ids "B", B is removed at i=1, the scan restarts, and no further match is found.
            // A friend whose uid lookup throws is logged and skipped for that id.
            if (ACTION_KEY_OPTION_HIDE_SELECTED.equals(option) && !TextUtils.isEmpty(selectedIds)) {
                String[] split = selectedIds.split(",");
                List<String> asList = Arrays.asList(split);
                for (int i = 0; i < snapshotList.size(); i++) {
                    for (int j = 0; j < asList.size(); j++) {
                        try{
                            if (snapshotList.get(i).getUid().equals(asList.get(j))) {
                                snapshotList.remove(i);
                                i = -1;
                                break;
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                         }
                    }

                }
            }
            list.addAll(snapshotList);
            // The adapter is rebuilt on each call, over the shared list, reporting counts through
            // handler.
            adapter = new ChoosePaintFriendsAdapter(list, this, handler);
            // 单选 
            if (ACTION_KEY_CHOICE_SINGLE.equals(option)) {
                adapter.setSingleChoise(true);
            }

            // 标记ids 已选中
            if (ACTION_KEY_OPTION_CHOISE_SELECTED.equals(option) && !TextUtils.isEmpty(selectedIds)) {
                    adapter.setSelectedIds(selectedIds);
            }

            for (int i = 0; i < list.size(); i++) {
                String headerChar = list.get(i).getHeaderChar();
                // A header with no first character throws here and is caught, so that friend adds
                // no letter to the side bar.
                try {
                    chars.add(String.valueOf(headerChar.charAt(0)).toUpperCase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            listView.setAdapter(adapter);
            // Letters are deduplicated before sideBar.init so that it gets each letter once, in
            // the order the letters first appear.
            setChars();
            sideBar.init(listView, chars);
        }
    }

    /**
     * For each i, walks j from the end down to i+1 and removes later copies, keeping the first
     * occurrence. Trace [A,A,B,A]: at i=0, j=3 removes A, j=2 keeps B, j=1 removes A, giving
     * [A,B].
     */
    private void setChars() {
        if (chars.size() > 0)
            for (int i = 0; i < chars.size(); i++) {
                for (int j = chars.size() - 1; j > i; j--) {
                    if (chars.get(i).equals(chars.get(j)))
                        chars.remove(j);
                }
            }

    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a closed screen alive;
     * messages that arrive after the activity is collected are dropped.
     */
    static class MyHandler extends Handler {
        private WeakReference<ChoosePaintFriendsActivity> mOuter;
        public MyHandler (ChoosePaintFriendsActivity activity){
            mOuter = new WeakReference<ChoosePaintFriendsActivity>(activity);
        }

        public void handleMessage(Message msg) {
            final ChoosePaintFriendsActivity activity = mOuter.get();
            if (activity!=null) {
                switch (msg.what) {
                case HANDLER_WHAT_CHOISE_FRIEND:
                    // The disabled group button means the group list is the one shown.
                    if (activity.btn_choose_group.isEnabled())
                        activity.friendNumber = msg.arg1;
                    else
                        activity.groupNumber = msg.arg1;
                    // For example, picking 3 friends and then 2 groups on the group tab gives
                    // friendNumber 3, groupNumber 2 and number 5.
                    activity.number = activity.friendNumber + activity.groupNumber;
                    activity.updateTipsView();
                    break;
                }
            }
        };
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Looks up the first friend under the touched letter by its first character; -1 means
        // there is none, and the list stays where it is.
        if (s != null && !s.equals("")) {
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                listView.setSelection(position);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Drops any queued count messages so that none is handled after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Both scroll callbacks are empty; the interface requires them.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
