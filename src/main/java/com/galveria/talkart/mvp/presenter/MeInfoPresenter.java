/*
 * Fills the personal info screen. initInfo sends requests for social counts, publish info and
 * score, reads the wallet, then picks the logged-in or logged-out layout. Each request goes
 * through the shared VolleyBaseHttp instance with the route in "r", and each reply updates the
 * view only when its state is 1. Failure callbacks are empty and JSON errors are only printed, so
 * the view keeps what it had. The score reply is also written into the stored UserInfoBean before
 * the view is told to redraw.
 */
package com.galveria.talkart.mvp.presenter;

import android.content.Context;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.exhibition.utils.ExJsonParsUtil;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.mvp.Contract.MeInfoContract;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.wallet.util.TalkartWalletBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeInfoPresenter implements MeInfoContract.Presenter {
    private Context context;
    private MeInfoContract.View view;

    public MeInfoPresenter(Context context, MeInfoContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void initInfo() {
        loadSocials();
        loadMePushInfo();
        loadScore();
        loadWallet();

        // The login check does not depend on the request results just sent.
        if (TalkartVerificationUtil.getIsLogin()) {
            view.setMeInfoForLogin();
        } else {
            view.setMeInfoForLogout();
        }
    }

    @Override
    public void loadWallet() {
        // Takes the shared wallet instance as it is now, without any request.
        TalkartWalletBean bean = TalkartWalletBean.instance();
        view.setWalletInfo(bean);
    }

    @Override
    public void loadSocials() {
        // Sends the current user's uid as both uid and fid, along with the token, so the counts
        // describe the user's own profile.
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "default/person/socialsAndroid");
        map.put("uid", UserInfoBean.getUserInfo(context).getUid());
        map.put("token", UserInfoBean.getUserInfo(context).getToken());
        map.put("fid", UserInfoBean.getUserInfo(context).getUid());
        VolleyBaseHttp.getInstance().sendGetString(
                map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int state = jsonObject.optInt("state");
                            // Fills five fixed rows, each holding num then title, in the order
                            // befocus, focused, saled, buyed, loved. For example, befocus
                            // {"num":"12","title":"t"} becomes sArr[0] = {"12","t"}. optString
                            // turns a missing field into an empty string.
                            String[][] sArr = new String[5][2];
                            if (state == 1) {
                                JSONObject befocus = jsonObject.optJSONObject("befocus");
                                String num = befocus.optString("num");
                                String title = befocus.optString("title");
                                sArr[0][0] = num;
                                sArr[0][1] = title;
                                JSONObject focused = jsonObject.optJSONObject("focused");
                                num = focused.optString("num");
                                title = focused.optString("title");
                                sArr[1][0] = num;
                                sArr[1][1] = title;
                                JSONObject saled = jsonObject.optJSONObject("saled");
                                num = saled.optString("num");
                                title = saled.optString("title");
                                sArr[2][0] = num;
                                sArr[2][1] = title;
                                JSONObject buyed = jsonObject.optJSONObject("buyed");
                                num = buyed.optString("num");
                                title = buyed.optString("title");
                                sArr[3][0] = num;
                                sArr[3][1] = title;
                                JSONObject loved = jsonObject.optJSONObject("loved");
                                num = loved.optString("num");
                                title = loved.optString("title");
                                sArr[4][0] = num;
                                sArr[4][1] = title;
                                // The view receives the array only after all five rows are filled.
                                // With any other state it is not called.
                                view.setSocials(sArr);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure() {
                    }
                });
    }

    @Override
    public void loadMePushInfo() {
        HashMap<String, String> map = new HashMap<>();
        // Only the route is sent, with no uid or token.
        map.put("r", "default/person/pushInfo");
        VolleyBaseHttp.getInstance().sendGetString(
                map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int state = jsonObject.optInt("state");
                            if (state == 1) {
                                // ExJsonParsUtil turns the JSON list into maps of strings for the
                                // view.
                                JSONArray list = jsonObject.optJSONArray("list");
                                ArrayList<Map<String, String>> strings = ExJsonParsUtil.parsJsonToList(list);
                                view.setPublishInfo(strings);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure() {
                    }
                });
    }

    @Override
    public void loadScore() {
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "default/set/getScore");
        map.put("uid", UserInfoBean.getUserInfo(context).getUid());
        map.put("token", UserInfoBean.getUserInfo(context).getToken());
        VolleyBaseHttp.getInstance().sendGetString(
                map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String response) {
                        try {
                            // ResponseFactory returns a raw map. state is compared through
                            // toString, so it matches whether it is held as the number 1 or the
                            // text "1". The four score fields are cast to Integer.
                            Map map =
                                    ResponseFactory.parseUserInfoScore(response);
                            if (map.get("state").toString().equals("1")) {
                                int score = (Integer) map.get("score");
                                int level = (Integer) map.get("level");
                                int levelScore = (Integer) map.get("level_score");
                                int needScore = (Integer) map.get("need_score");
                                // The values are set on the object from getUserInfo and
                                // saveUserinfo is called before setScoreData. setScoreData takes
                                // no arguments, so the view has to read the new score from
                                // UserInfoBean.
                                UserInfoBean userInfoBean = UserInfoBean.getUserInfo(context);
                                userInfoBean.setScore(score);
                                userInfoBean.setLevel(level);
                                userInfoBean.setLevelScore(levelScore);
                                userInfoBean.setNeedScore(needScore);
                                UserInfoBean.saveUserinfo(context);
                                view.setScoreData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure() {
                    }
                });
    }
}
