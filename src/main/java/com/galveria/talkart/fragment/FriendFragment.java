/*
 * Shows the friend list screen as one RecyclerView run by a VirtualLayoutManager and a
 * DelegateAdapter, which stacks a top menu row, a sticky sort-selector row and the friend rows
 * from TalkartFriendAdapter. FriendPresenter is handed this fragment as its view and is driven
 * from loadData, onResume and bus events; it answers through setFriendData, setSideBarData and
 * setFriendNumber. Typing in the search box filters the friend rows, and touching the letter side
 * bar scrolls to the first friend under that letter. The fragment registers on the event bus in
 * onCreate and unregisters in onDestroy. Menu taps check the stored user info and then either post
 * a bus event or run a verification step before opening another screen.
 */
package com.galveria.talkart.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.EventBus.PFFragmentEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.SearchAddContanctActivity;
import com.galveria.talkart.adapter.TalkartFriendAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.BrandTextView;
import com.galveria.talkart.customview.SideBar;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.FriendNewData;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.greendao.NewFrienMsgDao;
import com.galveria.talkart.hx.chatx.GroupActivity;
import com.galveria.talkart.hx.chatx.NewFriendsMsgActivity;
import com.galveria.talkart.mvp.Contract.FriendContract;
import com.galveria.talkart.mvp.presenter.FriendPresenter;
import com.galveria.talkart.utils.TalkartVerificationUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendFragment extends TalkartBaseFragment implements SideBar.OnTouchingLetterChangedListener,View.OnClickListener,FriendContract.View {

    @BindView(R.id.dialog)
    TextView dialog;
    @BindView(R.id.sidebar)
    SideBar sidebar;
    @BindView(R.id.tv_pf)
    BrandTextView tvPf;
    @BindView(R.id.lv_fragment_friend)
    RecyclerView lvFragmentFriend;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_editor_delete)
    ImageView iv_editor_delete;

    private View rootView;
    private FriendPresenter friendPresenter;
    private TalkartFriendAdapter friendAdapter;
    /**
     * Order in this list is display order: menu row at position 0, sticky selector at 1, friends
     * from 2 on, which is why the letter scrolling adds offsets.
     */
    private List<DelegateAdapter.Adapter> adapters;
    /**
     * Only the top menu instance is kept, because it owns the new-friend badge that
     * setFriendNumber updates; the sticky selector instance is not stored.
     */
    private TalkartFriendMenuAdapter menuAdapter;
    /**
     * Kept as a field so onTouchingLetterChanged can ask for the first and last visible positions.
     */
    private VirtualLayoutManager layoutManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is what lets onEventMainThread receive PFFragmentEvent; it is paired
        // with Bus.getOff in onDestroy.
        Bus.getOn(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_friend, null);
        return rootView;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // The fragment is passed as the FriendContract.View this presenter reports to.
        friendPresenter = new FriendPresenter(getActivity(), this);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        adapters = new LinkedList<>();

        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(this);
        layoutManager = new VirtualLayoutManager(getContext());

        // With false, DelegateAdapter keeps each sub-adapter's view types apart, so the menu's
        // types 0 and 1 cannot clash with the friend adapter's own types.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);

        /*         * 好友首页选择界面         */
        menuAdapter = new TalkartFriendMenuAdapter(new LinearLayoutHelper(), 0);
        // Both menu instances report one item each, so they take exactly positions 0 and 1;
        // StickyLayoutHelper(true) keeps the selector row pinned to the top while friends scroll
        // under it.
        adapters.add(menuAdapter);
        adapters.add(new TalkartFriendMenuAdapter(new StickyLayoutHelper(true), 1));
        /*         * 好友列表情求         */
        friendAdapter = new TalkartFriendAdapter(getContext());
        adapters.add(friendAdapter);
        delegateAdapter.addAdapters(adapters);
        lvFragmentFriend.setLayoutManager(layoutManager);
        lvFragmentFriend.setAdapter(delegateAdapter);
        // Seeds the side bar from the cached initials in FriendNewData; setSideBarData replaces
        // them once the presenter delivers a fresh list.
        sidebar.init(lvFragmentFriend, FriendNewData.getInstance().getNameHeadchars());

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every edit, including deletion down to empty text, so clearing the box
                // passes an empty sequence and the filter gets the full list back.
                friendAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is shown only while the box holds text.
                if (TextUtils.isEmpty(editable.toString())){
                    iv_editor_delete.setVisibility(View.GONE);
                } else {
                    iv_editor_delete.setVisibility(View.VISIBLE);
                }
            }
        });

    iv_editor_delete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing the editable fires the watcher above, which refilters with empty text and
            // hides the icon.
            et_search.getEditableText().clear();
        }
    });
    }

    @Override
    protected void loadData() {
        friendPresenter.initFriendInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so friend data and the unread new-friend count reflect changes made
        // on other screens.
        friendPresenter.refreshInfo();
        friendPresenter.resultFriendNumber();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PFFragmentEvent event) {
        if (event == null) {
            return;
        }

        int eventAction = event.getAction();
        switch (eventAction) {
            case 9011://收到新好友请求的消息
                friendPresenter.resultFriendNumber();
                break;
            case 9021: //刷新好友信息
                friendPresenter.refreshInfo();
                break;
            case 9022:
                // Action 9022 hands the event's parameter map straight to the adapter's
                // updateIsFeed.
                Map<String, String> map = event.getParameter();
                friendAdapter.updateIsFeed(map);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getOff(this);
    }

    public void refreshData() {
        // Guards calls from outside that arrive before initVariables has created the presenter.
        if (friendPresenter != null) {
            friendPresenter.refreshInfo();
        }
    }

    @Override
    public void setFriendData(ArrayList<TalkartFriendBean> userInfoBeanArrayList, int friend_number) {
        friendAdapter.setData(userInfoBeanArrayList, friend_number);
        friendAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSideBarData(ArrayList<String> nameHeadchars) {
        sidebar.init(lvFragmentFriend, nameHeadchars);
    }

    @Override
    public void setButtonType(boolean isType) {
    }

    @Override
    public void setFriendNumber(long unReadMsg) {
        // Has no visible effect until the menu row has been bound at least once; see
        // setNewFriendNumber.
        menuAdapter.setNewFriendNumber(unReadMsg);
    }

    /*** 好友首页菜单 */
    private class TalkartFriendMenuAdapter extends DelegateAdapter.Adapter<SquareMainBaseHolder> {
        private LayoutHelper mLayoutHelper;
        /**
         * Fixed per instance and returned for every position, so one instance always renders one
         * kind of row.
         */
        private int viewType;

        TextView tv_pff_new_friend_number;//新好友提示

        private TalkartFriendMenuAdapter(LayoutHelper layoutHelper, int type) {
            this.mLayoutHelper = layoutHelper;
            this.viewType = type;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }


        @Override
        public int getItemCount() {
            // One row per instance; the whole menu area is therefore exactly two rows.
            return 1;
        }

        @Override
        public SquareMainBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types 2 and 3 inflate the same middle layout as type 1; any other type returns a
            // null holder.
            SquareMainBaseHolder squareMainBaseHolder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case 0:
                    squareMainBaseHolder = new SquareMainBaseHolder(inflater.inflate(R.layout.paint_friend_top_layout, parent, false));
                    break;
                case 1:
                    squareMainBaseHolder = new SquareMainBaseHolder(inflater.inflate(R.layout.paint_friend_middle_layout, parent, false));
                    break;
                case 2:
                    squareMainBaseHolder = new SquareMainBaseHolder(inflater.inflate(R.layout.paint_friend_middle_layout, parent, false));
                    break;
                case 3:
                    squareMainBaseHolder = new SquareMainBaseHolder(inflater.inflate(R.layout.paint_friend_middle_layout, parent, false));
                    break;
            }
            return squareMainBaseHolder;
        }

        @Override
        public void onBindViewHolder(SquareMainBaseHolder holder, int position) {

        }

        @Override
        protected void onBindViewHolderWithOffset(SquareMainBaseHolder holder, int position, int offsetTotal) {
            super.onBindViewHolderWithOffset(holder, position, offsetTotal);
            // getItemViewType ignores the position, so type 0 builds the menu row and type 1
            // builds the selector row.
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0:
                    setFriendMenu(holder, position, offsetTotal);
                    break;
                case 1:
                    setFriendSelect(holder, position, offsetTotal);
                    break;
            }
        }

        private void setFriendSelect(SquareMainBaseHolder holder, int position, int offsetTotal) {
            View view = holder.itemView;
            Button btn_query_city = view.findViewById(R.id.btn_query_city);
            Button btn_query_name = view.findViewById(R.id.btn_query_name);


            // Selection is restored from the presenter on every bind, so a re-bound sticky row
            // still shows the current sort.
            if (friendPresenter.getLoadByName()) {
                btn_query_name.setSelected(true);
                btn_query_city.setSelected(false);
            } else {
                btn_query_name.setSelected(false);
                btn_query_city.setSelected(true);
            }


            // Listeners are reattached on each bind, replacing older ones; the buttons flip at
            // once, before the presenter reloads by city.
            btn_query_city.setOnClickListener(view1 -> {
                btn_query_name.setSelected(false);
                btn_query_city.setSelected(true);

                friendPresenter.setFriendInfoByCity();
            });

            btn_query_name.setOnClickListener(view1 -> {
                btn_query_name.setSelected(true);
                btn_query_city.setSelected(false);

                friendPresenter.setFriendInfoByName();
            });
        }

        private void setFriendMenu(SquareMainBaseHolder holder, int position, int offsetTotal) {
            View view = holder.itemView;
            LinearLayout ll_new_friend = view.findViewById(R.id.ll_new_friend);
            // Stored in a field so setNewFriendNumber can toggle the badge later; it stays null
            // until this row is first bound.
            tv_pff_new_friend_number = view.findViewById(R.id.tv_pff_new_friend_number);
            LinearLayout ll_my_crowd = view.findViewById(R.id.ll_my_crowd);
            LinearLayout iv_add_person = view.findViewById(R.id.iv_add_person);

            ll_new_friend.setOnClickListener(v -> {
                //重新判断客户的身份登录信息
                if (UserInfoBean.getUserInfo(getActivity()).getMilliseconds() > 5L) {
                    // When the stored user info's getMilliseconds() is above 5, the tap posts
                    // MessageEvent 39168 and returns, skipping verification and navigation.
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                // NewFriendsMsgActivity opens only when the verification callback runs.
                TalkartVerificationUtil.getInstance().verification(getActivity(), new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        //跳转新好友页面
                        Intent intent = new Intent(getActivity(), NewFriendsMsgActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
            });

            // Same check-then-verify flow as the new-friend row, ending in GroupActivity.
            ll_my_crowd.setOnClickListener(v -> {
                //重新判断客户的身份登录信息
                if (UserInfoBean.getUserInfo(getActivity()).getMilliseconds() > 5L) {
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(getActivity(), new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        startActivity(new Intent(getActivity(), GroupActivity.class));
                    }
                });
            });

            // Same check-then-verify flow, ending in SearchAddContanctActivity.
            iv_add_person.setOnClickListener(v -> {
                //重新判断客户的身份登录信息
                if (UserInfoBean.getUserInfo(getActivity()).getMilliseconds() > 5L) {
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(getActivity(), new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Intent intent = new Intent(getActivity(), SearchAddContanctActivity.class);
                        startActivity(intent);
                    }
                });
            });

            // Counts new-friend message rows whose read property equals "0"; the badge shows for
            // any non-zero count, e.g. 3 unread rows → visible, 0 → gone.
            long allDataNoRead = MyApplication.getInstance().getDaoSession().getNewFrienMsgDao().queryBuilder().where(NewFrienMsgDao.Properties.read.eq("0")).count();

            if (allDataNoRead==0){
                tv_pff_new_friend_number.setVisibility(View.GONE);
            }else {
                tv_pff_new_friend_number.setVisibility(View.VISIBLE);
            }
        }

        public void setNewFriendNumber(long unReadMsg) {
            // Null until the menu row is bound, so earlier calls are dropped; the next bind
            // recomputes the badge from the database.
            if (tv_pff_new_friend_number!=null){
                if (unReadMsg == 0) {
                    tv_pff_new_friend_number.setVisibility(View.GONE);
                } else {
                    tv_pff_new_friend_number.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch matches a view id; the guarded branches use return, which leaves onClick at
        // once instead of falling to the next case.
        switch (v.getId()) {
            case R.id.btn_city_in:
                friendPresenter.setFriendInfoByCity();
                break;
            case R.id.btn_name_in:
                friendPresenter.setFriendInfoByName();
                break;
            case R.id.btn_query_city:
                friendPresenter.setFriendInfoByCity();
                break;
            case R.id.btn_query_name:
                friendPresenter.setFriendInfoByName();
                break;
            case R.id.iv_add_person:
                // Same user-info check as in the menu row listeners before verification starts.
                if (UserInfoBean.getUserInfo(getMyActivity()).getMilliseconds() > 5L) {
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(getActivity(), new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        startActivity(new Intent(getActivity(), SearchAddContanctActivity.class));
                    }
                });
                break;
            case R.id.ll_my_crowd:
                if (UserInfoBean.getUserInfo(getActivity()).getMilliseconds() > 5L) {
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(getActivity(), new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        startActivity(new Intent(getActivity(), GroupActivity.class));
                    }
                });
                break;
            case R.id.ll_new_friend:
                if (UserInfoBean.getUserInfo(getActivity()).getMilliseconds() > 5L) {
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(getActivity(), new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
                    }
                });
                break;
        }
    }


    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        if (s == null || s.equals("")) {
            // A null or empty letter gives nothing to look up.
            return;
        }
        // The friend adapter's own position of the first friend whose section matches the letter's
        // first character; -1 means no friend starts with it.
        int position = friendAdapter.getPositionForSection(s.charAt(0));

        int finalPosition = position + 1; //有 粘性头部,所以 +1

        if (position != -1) {
            // Friend positions sit two places lower in the combined list because of the two menu
            // rows; e.g. a letter starting at friend position 5 first scrolls to list position 7.
            lvFragmentFriend.scrollToPosition(position + 2);
            //+2 让他滚动到头部下面了
            int first = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();

            // If the target row is at or above the first visible row, or below the last visible
            // one, it is jumped to directly.
            if (finalPosition <= first) {
                lvFragmentFriend.scrollToPosition(finalPosition);
            } else if (finalPosition <= end) {
                // When the target is on screen, getChildAt takes its offset from the first visible
                // row; e.g. first = 4, finalPosition = 6 gives child 2, and scrolling by its top
                // aligns it with the list top.
                int top = lvFragmentFriend.getChildAt(finalPosition - first).getTop();
                lvFragmentFriend.scrollBy(0, top);
            } else {
                lvFragmentFriend.scrollToPosition(finalPosition);
            }
        }
    }
}
