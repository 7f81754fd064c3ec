/*
 * Shows the logged-in user's chat conversations below three fixed system entries, and sends taps
 * either to a system message screen or to a chat screen. loadConversationsWithRecentChat takes
 * every conversation from the chat client, drops the ones with no messages, and orders the rest
 * newest last message first. refresh pushes that list into the adapter, and it runs on first load,
 * on every resume, on pull-to-refresh and on a matching ConversationEvent. List positions 0 to 2
 * are the system entries, so a conversation's adapter index is its list position minus 3. The
 * "more" icon opens a popup for group creation, contact search or QR scanning, and the search box
 * filters the adapter as the user types.
 */
package com.galveria.talkart.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.ConversationEvent;
import com.galveria.talkart.EventBus.HomeRefreshEvent;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.ScanQRActivity;
import com.galveria.talkart.activity.SearchAddContanctActivity;
import com.galveria.talkart.activity.TalkartSystemActivity;
import com.galveria.talkart.adapter.CharAllHistoryAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.greendao.entity.TalkartMessageBean;
import com.galveria.talkart.hx.chatx.ChatActivity;
import com.galveria.talkart.hx.chatx.GroupCreateActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationNewFragment extends TalkartBaseFragment implements View.OnClickListener{

    /**
     * Inflated in createView and read by initViews for every findViewById, so createView must run
     * before initViews.
     */
    private View rootView;
    private ListView lv_content;
    private ImageView rl_more;
    private TextView tv_faqiqunliao, tv_addfriend, tv_saoyisao;
    /**
     * Built once in initViews from its own inflated layout; its three text views share this
     * fragment's onClick.
     */
    private PopupWindow popupWindow;
    private CharAllHistoryAdapter cAdapater;
    private SwipeRefreshLayout srl_talkart_system_refresh;

    private EditText etSearch;

    private static final int REQUEST_CODE_GROUP = 1;
    /**
     * Matched in onActivityResult, where a RESULT_OK reply carrying a friend list leads to
     * creating a group.
     */
    private static final int REQUEST_CODE_CREATE_GROUP_CHAT = 0;

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the bus so onEventMainThread receives ConversationEvent; the matching
        // getOff is in onDestroy.
        Bus.getOn(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_conversation, null);
        DensityUtils.applyFont(getContext(), rootView);
        return rootView;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The popup content is a separate view tree from rootView, so its three items are looked
        // up on this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_shuohua_popwindow, null);
        tv_faqiqunliao = (TextView) view.findViewById(R.id.tv_faqiqunliao);
        tv_addfriend = (TextView) view.findViewById(R.id.tv_addfriend);
        tv_saoyisao = (TextView) view.findViewById(R.id.tv_saoyisao);
        DensityUtils.applyFont(getContext(), view);
        popupWindow = new PopupWindow(view);
        // A background drawable is set together with outside-touchable and focusable so that a
        // touch outside the popup or the back key dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        rl_more = (ImageView) rootView.findViewById(R.id.iv_conversation_more);

        lv_content = (ListView) rootView.findViewById(R.id.lv_content);

        cAdapater = new CharAllHistoryAdapter(getContext());
        lv_content.setAdapter(cAdapater);
        // Fills the list at once; when no user is logged in this sets an empty list.
        cAdapater.setData(loadConversationsWithRecentChat());
        // Must follow the lookups of rl_more and lv_content, because initListener attaches
        // listeners to both.
        initListener();

        etSearch = (EditText) rootView.findViewById(R.id.et_search);

        final ImageView ivEditorDelete = (ImageView) rootView.findViewById(R.id.iv_editor_delete);
        ivEditorDelete.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change hands the full current text to the adapter's filter, so matching is
                // done inside the adapter.
                cAdapater.getFilter().filter(charSequence);
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon's parent is hidden while the field is empty and shown otherwise,
                // so the clear control appears only when there is text to clear.
                if(TextUtils.isEmpty(editable.toString())) {
                    ((View) ivEditorDelete.getParent()).setVisibility(View.GONE);
                }else {
                    ((View) ivEditorDelete.getParent()).setVisibility(View.VISIBLE);
                }
            }
        });

        srl_talkart_system_refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_talkart_system_refresh);
        srl_talkart_system_refresh.setColorSchemeResources(
                R.color.shuohua_huang,
                R.color.shuohua_gray_1,
                R.color.baby_blue,
                R.color.white);
        srl_talkart_system_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh runs synchronously on the main thread, so the spinner can be stopped
                // right after it returns.
                srl_talkart_system_refresh.setEnabled(true);
                refresh();
                srl_talkart_system_refresh.setRefreshing(false);
            }
        });

        // The spinner travels down to 24dp below the top, converted to pixels with the display
        // metrics; for example, a density of 2.0 gives 48 px.
        srl_talkart_system_refresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
    }

    @Override
    protected void loadData() {
        // loadData and onResume both reload the list, so returning from a chat shows the new order
        // and the new last messages.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void initListener() {
        rl_more.setOnClickListener(ConversationNewFragment.this);
        tv_faqiqunliao.setOnClickListener(ConversationNewFragment.this);
        tv_addfriend.setOnClickListener(ConversationNewFragment.this);
        tv_saoyisao.setOnClickListener(ConversationNewFragment.this);

        lv_content.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long presses on the three system entries are consumed by returning true, so no
                // deletion dialog is offered for them.
                if(position == 0) {
                    return true;
                }
                if(position == 1) {
                    return true;
                }
                if(position == 2) {
                    return true;
                }
                // When the stored user info reports getMilliseconds above 5, an "is_forbidden"
                // broadcast is sent instead of offering deletion.
                if(UserInfoBean.getUserInfo(getActivity()).getMilliseconds() > 5) {
                    getActivity().sendBroadcast(new Intent("is_forbidden"));
                } else {
                    // Subtracts the three system rows; list position 3 is adapter item 0.
                    EMConversation tobeDeleteCons = cAdapater.getItem(position - 3);
                    showAlertDialog(tobeDeleteCons);
                }

                return true;
            }
        });

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Positions 0, 1 and 2 open the same system activity, with the "action" extra set
                // to the talkart, system and order types respectively.
                if(position == 0) {
                    intent.setClass(getActivity(), TalkartSystemActivity.class);
                    intent.putExtra("action", TalkartMessageBean.SYS_TYPE_TALKART);
                    startActivity(intent);
                } else if (position == 1) {
                    intent.setClass(getActivity(), TalkartSystemActivity.class);
                    intent.putExtra("action", TalkartMessageBean.SYS_TYPE_SYSTEM);
                    startActivity(intent);
                } else if (position == 2) {
                    intent.setClass(getActivity(), TalkartSystemActivity.class);
                    intent.putExtra("action", TalkartMessageBean.SYS_TYPE_ORDER);
                    startActivity(intent);
                } else {
                    //2.群id或者对方账号id
                    EMConversation conversation = cAdapater.getItem(position-3);
                    String communicateId = conversation.conversationId();
                    if(UserInfoBean.getUserInfo(getActivity()).getMilliseconds() > 5) {
                        // Applies the same getMilliseconds threshold as the long-press handler,
                        // but here it posts a MessageEvent with code 39168 instead of
                        // broadcasting.
                        Bus.get().post(new MessageEvent(39168));
                    } else {
                        //3.判断是群聊或单聊
                        if (conversation.isGroup()) {
                            //群聊
                            intent.setClass(getActivity(), ChatActivity.class);
                            // Group chats are opened with chatType 2 and a groupId extra, and
                            // single chats with chatType 1 and a userId extra, both holding the
                            // conversation id.
                            intent.putExtra("chatType", 2);
                            intent.putExtra("groupId", communicateId);
                            startActivity(intent);
                        } else {
                            //单聊
                            intent.setClass(getActivity(), ChatActivity.class);
                            intent.putExtra("chatType", 1);
                            intent.putExtra("userId", communicateId);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        // The guard is needed because onResume, loadData or a bus event can call refresh before
        // initViews has created the adapter.
        if(cAdapater != null) {
            cAdapater.setData(loadConversationsWithRecentChat());
        }
    }

    /**
     * Returns an empty list when not logged in; otherwise it returns conversations that have at
     * least one message, ordered newest first.
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        List<EMConversation> conversations = new ArrayList<>();
        if(TalkartVerificationUtil.getIsLogin()) {
            // 获取所有会话，包括陌生人
            Map<String, EMConversation> EMloadConversations = EMClient.getInstance().chatManager().getAllConversations();
            // 过滤掉messages size为0的conversation
            /**
             * 如果在排序过程中有新消息收到，lastMsgTime会发生变化
             * 影响排序过程的话，需要在timesort中加锁
             */
            List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
            // The lock on the client's map is held only while taking a snapshot into sortList;
            // sorting then works on the snapshot.
            synchronized (EMloadConversations) {
                for (EMConversation conversation : EMloadConversations.values()) {
                    // Skipping empty conversations also ensures getLastMessage is called only when
                    // a message exists.
                    if (conversation.getAllMessages().size() != 0) {
                        // The last message time is stored in the pair at snapshot time, so
                        // messages that arrive later do not change the sort key during sorting.
                        sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                    }
                }
            }
            // If sorting throws, the error is printed and the list is used in whatever order it
            // holds.
            try {
                sortConversationByLastChatTime(sortList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (Pair<Long, EMConversation> sortItem : sortList) {
                conversations.add(sortItem.second);
            }
        }
        return conversations;
    }

    /**
     * Asks for confirmation before deleting a conversation; button index 0 is the first button,
     * "立即删除", and only that button deletes.
     */
    private void showAlertDialog(final EMConversation tobeDeleteCons) {
        final TalkartAlertDialog dialog = new TalkartAlertDialog(getActivity());
        dialog.setContent("是否删除该对话");
        TalkartAlertButton alertButton1 = new TalkartAlertButton();
        alertButton1.setText("立即删除");
        TalkartAlertButton alertButton2 = new TalkartAlertButton();
        alertButton2.setText("稍后删除");
        dialog.setButtons(alertButton1,alertButton2);
        dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int index) {
                if (index == 0) {
                    // The conversation is removed from the chat client first, then removed
                    // directly from the adapter rather than reloading the list, and finally a
                    // HomeRefreshEvent with code 7012 is posted for other listeners.
                    EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), false);
                    cAdapater.removeData(tobeDeleteCons);
                    cAdapater.notifyDataSetChanged();
                    Bus.get().post(new HomeRefreshEvent(7012));
                }
                // Runs for either button, so the dialog closes whether or not anything was
                // deleted.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_conversation_more:
                // Uses the same getMilliseconds threshold as the list handlers; a blocked user
                // gets the "is_forbidden" broadcast instead of the menu.
                if(UserInfoBean.getUserInfo(getActivity()).getMilliseconds() > 5) {
                    getActivity().sendBroadcast(new Intent("is_forbidden"));
                } else {
                    TalkartVerificationUtil.getInstance().verification(getActivity(), new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            // The popup is sized and shown only after the verification callback
                            // fires: 150dp wide, with its height fitted to its content.
                            popupWindow.setWidth(DensityUtils.dip2px(getActivity(), 150));
                            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            // With TOP|RIGHT gravity, the offsets place the popup 10dp from the
                            // right edge and 73dp from the top of the window; v supplies the
                            // window token.
                            popupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, DensityUtils.dip2px(getActivity(), 10), DensityUtils.dip2px(getActivity(), 73));
                        }
                    });
                }
                break;
            case R.id.tv_faqiqunliao:
                // Each menu item closes the popup before it starts its activity.
                popupWindow.dismiss();
                startActivity(new Intent(getActivity(), GroupCreateActivity.class));
                break;
            case R.id.tv_addfriend:
                popupWindow.dismiss();
                startActivity(new Intent(getActivity(), SearchAddContanctActivity.class));
                break;
            case R.id.tv_saoyisao:
                popupWindow.dismiss();
                startActivity(new Intent(getActivity(), ScanQRActivity.class));
                break;
            case R.id.iv_editor_delete:
                // Clearing the text fires the TextWatcher, which resets the adapter filter and
                // hides the clear icon.
                etSearch.getEditableText().clear();
                break;
        }
    }

    /**
     * sort conversations according time stamp of last message
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts by timestamp in descending order: when con2 is newer the comparator returns 1, so
        // con2 goes first; for example, times 100 and 200 end up ordered 200, 100.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first == con2.first) {
                    return -1;
                } else if (con2.first.longValue() > con1.first.longValue()) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled results do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CREATE_GROUP_CHAT:
                    if (data != null) {
                        showProgress();
                        // Expects a serializable ArrayList of FriendBean under "list"; the member
                        // uids are copied into an array in list order.
                        ArrayList<FriendBean> userBeans = (ArrayList<FriendBean>) data.getSerializableExtra("list");
                        final String[] uids = new String[userBeans.size()];
                        int index = 0;
                        for (FriendBean talkartUserBean : userBeans) {
                            uids[index++] = talkartUserBean.getUid();
                        }
                        // Creates a group named "群聊" with an empty description, the collected
                        // uids, no invite reason, at most 200 members and the private style in
                        // which members can invite; failures are only printed.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // 私有，群成员可以邀请
                                    EMGroupOptions option = new EMGroupOptions();
                                    option.maxUsers = 200;
                                    option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                                    EMClient.getInstance().groupManager().createGroup("群聊", "", uids, null, option);
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getOff(this);
    }
    /**
     * 对话界面相关事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConversationEvent event) {
        if(event == null) {
            return;
        }
        // Only action 7020 reloads the list; every other action is ignored.
        switch (event.getAction()) {
            case 7020:
                refresh();
                break;
            default:
                break;
        }
    }

}
