/*
 * Reads the phone's contacts on a background thread, keeps only 11-digit mobile numbers starting
 * 13, 15 or 18, and posts them to the server to learn which contacts can be added as friends.
 * getPhoneContacts fills the users field and then sends a getPhone message to handler, which runs
 * readContact on the main thread. readContact turns the reply into PhoneFriend rows for the
 * adapter. The adapter is given the same handler. An ADDCODE message with an id under FID sends an
 * add-friend request; on success the list is fetched again and the id is passed to
 * adapter.addWaitId.
 */
package com.galveria.talkart.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.PhoneContactAdapter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.greendao.entity.PhoneFriend;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * 获取通讯录并添加
 */
public class ReadAndAddContactsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only the display name and number columns are read from each phone data row.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER
    };
    private LinearLayout ll_title_back;
    private ListView lv_data;
    private ArrayList<Map<String, Object>> data;
    /**
     * Message code for an add request; it must differ from getPhone (1) so handleMessage can tell
     * the two apart, and the id travels in the message data under FID.
     */
    public static final int ADDCODE = 0;
    public static final String FID = "fid";
    private String currentId;
    /**
     * Message code the reader thread sends once users is ready.
     */
    private final int getPhone = 1;
    /**
     * buffer, phone, name and users are written by the reader thread; the getPhone message is sent
     * only after users is set, and readContact reads it only after that message arrives.
     */
    StringBuffer buffer = null;
    private String phone;
    private String name;
    private String users;
    private PhoneContactAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_address_book);
        setTitle(R.string.phone_contact, true, R.string.back, false, -1);
        init();
        initListener();
        // initData runs after init so lv_data exists when the adapter is attached.
        initData();
    }

    private void initData() {
        // The adapter gets handler, the same one that handles ADDCODE messages carrying an id
        // under FID.
        adapter = new PhoneContactAdapter(this, handler);
        lv_data.setAdapter(adapter);
        getPhoneContacts();//读取手机联系人
    }

    private void init() {
        lv_data = (ListView) findViewById(R.id.lv_Data);
        ll_title_back = (LinearLayout) findViewById(R.id.ll_title_back);
    }

    private void initListener() {
        ll_title_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
        }
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper; that
     * is where the adapter is touched and the requests are started.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message mes) {
            switch (mes.what) {
                case getPhone:
                    // users was filled by the reader thread before this message was sent.
                    readContact();
                    break;
                case ADDCODE:
                    String fid = mes.getData().getString(FID);
                    // Kept in a field because the reply callback needs the id after handleMessage
                    // has returned.
                    currentId = fid;
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uid", UserInfoBean.getUserInfo(ReadAndAddContactsActivity.this).getUid());
                    params.put("token", UserInfoBean.getUserInfo(ReadAndAddContactsActivity.this).getToken());
                    params.put("fid", fid);
                    // "r" selects the server route; every request in these screens also carries
                    // the same uid and token pair.
                    params.put("r", "default/friend/addFriend");
                    VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                        @Override
                        public void requestSuccessful(String result) {
                            try {
                                Bundle bundle = ResponseFactory.parseAddFriend(result);
                                int state = bundle.getInt("state");
                                // On state 1 the contact list is requested again so the rows
                                // reflect the new request, and the id is handed to
                                // adapter.addWaitId; any other state only shows the failure toast.
                                if (state == 1) {
                                    readContact();
                                    ToastUtil.makeTextSuccess(ReadAndAddContactsActivity.this, getString(R.string.send_request_addfriends_success));
                                    adapter.addWaitId(currentId);
                                } else {
                                    ToastUtil.makeTextError(ReadAndAddContactsActivity.this, getString(R.string.add_fail));
                                }
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            getResources().getString(R.string.Add_a_friend);
                                        } catch (Exception e) {
                                        }
                                    }
                                }).start();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A failed request shows nothing and leaves the screen as it was.
                        @Override
                        public void requestFailure() {

                        }
                    });
                    break;
            }
        }

        ;
    };


    /**
     * 得到手机通讯录联系人信息
     */
    private void getPhoneContacts() {
        // Contacts are queried off the main thread; the result goes back through handler because
        // the adapter and network calls are started from the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = getContentResolver();
                // No selection or sort order is given, so every phone row of every contact is
                // read; a contact with two numbers yields two rows.
                Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
                buffer = new StringBuffer();
                TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // A null cursor skips the loop and leaves users empty, but the getPhone message is
                // still sent, so readContact still runs.
                if (phoneCursor != null) {
                    while (phoneCursor.moveToNext()) {
                        phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Spaces, dashes and the +86 prefix are removed before matching; for
                        // example "+86 138-1234-5678" becomes "13812345678".
                        if (phone.contains(" ")) {
                            phone = phone.replace(" ", "");
                        }
                        if (phone.contains("-")) {
                            phone = phone.replace("-", "");
                        }
                        if (phone.contains("+86")) {
                            phone = phone.replace("+86", "");
                        }
                        // Accepts 11 digits: 13 followed by any digit, 15 followed by a digit
                        // other than 4, or 18 followed by 0 or 5 to 9, then eight more digits.
                        // Numbers that fail, such as landlines or numbers with other country
                        // prefixes, are dropped.
                        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
                        Matcher m = p.matcher(phone);
                        // Each match appends "number,name||"; the name is read only for rows whose
                        // number matched.
                        if (m.matches()) {
                            buffer.append(phone);
                            buffer.append(",");
                            name = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            buffer.append(name).append("||");
                        }
                    }
                    phoneCursor.close();
                }
                // Drops the trailing "||"; e.g. "13812345678,Ann||13912345678,Bo||" ends as
                // "13812345678,Ann||13912345678,Bo". With no matches the buffer stays empty and
                // users is "".
                if (buffer.length() > 2) {
                    buffer.deleteCharAt(buffer.length() - 1);
                    buffer.deleteCharAt(buffer.length() - 1);
                }
                users = buffer.toString();
                // Message.obtain(handler) targets handler, so sendToTarget delivers getPhone to
                // handleMessage.
                Message msg = Message.obtain(handler);
                msg.what = getPhone;
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Posts the collected numbers to the contacts route. On state 1 it stores the returned list,
     * hands it to the adapter as PhoneFriend rows and refreshes it. Other states and parse errors
     * leave the screen unchanged.
     */
    private void readContact() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserInfoBean.getUserInfo(ReadAndAddContactsActivity.this).getUid());
        params.put("token", UserInfoBean.getUserInfo(ReadAndAddContactsActivity.this).getToken());
        // users is the "number,name||number,name" string built by getPhoneContacts.
        params.put("users", users);
        params.put("r", "default/friend/contacts");
        // Sent as POST, while the add request in handleMessage goes as GET.
        VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    Bundle bundle = ResponseFactory.parseReadContacts(result.toString());
                    int state = bundle.getInt("state");
                    if (state == 1) {
                        data = (ArrayList<Map<String, Object>>) bundle.getSerializable("list");
                        ArrayList<PhoneFriend> friends = new ArrayList<PhoneFriend>();
                        // Each map's ID, NAME, PHONE, GROUP and TYPE values become one
                        // PhoneFriend, and the whole new list is passed to setData on every
                        // successful reply.
                        for (Map<String, Object> map : data) {
                            PhoneFriend friend = new PhoneFriend();
                            friend.setUid((String) map.get(ResponseFactory.ID));
                            friend.setName((String) map.get(ResponseFactory.NAME));
                            friend.setPhone((String) map.get(ResponseFactory.PHONE));
                            friend.setGroup((String) map.get(ResponseFactory.GROUP));
                            friend.setType((String) map.get(ResponseFactory.TYPE));
                            friends.add(friend);
                        }
                        adapter.setData(friends);
                        adapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failure is ignored; the previous rows stay on screen.
            @Override
            public void requestFailure() {

            }
        });
    }

}
