/*
 * Works in two hops: commentPhoneNumber reads contacts on a new thread, then posts submit back to
 * the activity's UI thread, which sends the joined string with the user's uid and token through
 * VolleyBaseHttp. The reply is parsed by ResponseFactory.parseReadContacts, and on state 1 its
 * list replaces the whole PhoneFriend table. A failed read, a state other than 1, any exception
 * while storing, or a network failure each ends in submitPhoneAndNameFail.
 */
package com.galveria.talkart.data;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.PhoneFriendDao;
import com.galveria.talkart.greendao.entity.PhoneFriend;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录好友：读出手机通讯录里的手机号与姓名，提交给服务器比对（default/friend/contacts），
 * 把返回的分组（users 已注册、list 未注册、add 已添加）存进 PhoneFriend 表。
 */
public class TalkartPhoneNumberData {

    /**
     * Supplies the content resolver, the hop to the UI thread, and the logged-in user's uid and
     * token.
     */
    private final Activity activity;

    public TalkartPhoneNumberData(Activity activity) {
        this.activity = activity;
    }

    /**
     * 读通讯录并提交，结果存入数据库后在主线程回调
     */
    public void commentPhoneNumber(final SubmitPhoneAndNameCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String users;
                // A query without contacts permission throws SecurityException, which is a
                // RuntimeException, so it lands in this catch and failure is reported on the UI
                // thread.
                try {
                    users = readPhoneContacts();
                } catch (RuntimeException e) {
                    // 没有读通讯录的权限
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.submitPhoneAndNameFail();
                        }
                    });
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty string, when no contact has a valid mobile number, is still
                        // submitted.
                        submit(users, callback);
                    }
                });
            }
        }).start();
    }

    /**
     * "手机号,姓名||手机号,姓名" 形式；号码去掉空格、横线和 +86，只取手机号
     */
    private String readPhoneContacts() {
        StringBuilder buffer = new StringBuilder();
        // The projection order fixes the indexes below: column 0 is the display name and column 1
        // is the number.
        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String phone = cursor.getString(1);
                if (phone == null) {
                    continue;
                }
                // For example "+86 138-0000-0000" becomes "13800000000", which
                // StringUtil.isPhoneNumber then keeps or drops.
                phone = phone.replace(" ", "").replace("-", "").replace("+86", "");
                if (StringUtil.isPhoneNumber(phone)) {
                    // The separator goes only between entries, so two contacts give
                    // "13800000000,A||13900000000,B" with no leading "||".
                    if (buffer.length() > 0) {
                        buffer.append("||");
                    }
                    buffer.append(phone).append(",").append(cursor.getString(0));
                }
            }
            // A null cursor skips the loop and yields an empty string.
            cursor.close();
        }
        return buffer.toString();
    }

    private void submit(String users, final SubmitPhoneAndNameCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "default/friend/contacts");
        params.put("uid", UserInfoBean.getUserInfo(activity).getUid());
        params.put("token", UserInfoBean.getUserInfo(activity).getToken());
        params.put("users", users);
        VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void requestSuccessful(String response) {
                try {
                    Bundle bundle = ResponseFactory.parseReadContacts(response);
                    // Any state other than 1 fails without touching the stored friends.
                    if (bundle.getInt("state") != 1) {
                        callback.submitPhoneAndNameFail();
                        return;
                    }
                    // If the bundle has no list, the loop throws on null and the catch reports
                    // failure.
                    ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) bundle.getSerializable(ResponseFactory.LIST);
                    PhoneFriendDao dao = MyApplication.getInstance().getDaoSession().getPhoneFriendDao();
                    ArrayList<PhoneFriend> friends = new ArrayList<>();
                    for (Map<String, String> map : list) {
                        PhoneFriend friend = new PhoneFriend();
                        friend.setUid(map.get(ResponseFactory.ID));
                        friend.setName(map.get(ResponseFactory.NAME));
                        friend.setPhone(map.get(ResponseFactory.PHONE));
                        friend.setGroup(map.get(ResponseFactory.GROUP));
                        friend.setType(map.get(ResponseFactory.TYPE));
                        friends.add(friend);
                    }
                    // Old rows are removed before the insert, so the table holds only this reply's
                    // contacts; if the insert throws, the catch reports failure after the delete
                    // has already run.
                    dao.deleteAll();
                    dao.insertInTx(friends);
                    callback.submitPhoneAndNameSucceed();
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.submitPhoneAndNameFail();
                }
            }

            @Override
            public void requestFailure() {
                callback.submitPhoneAndNameFail();
            }
        });
    }

    public interface SubmitPhoneAndNameCallback {
        void submitPhoneAndNameSucceed();

        void submitPhoneAndNameFail();
    }
}
