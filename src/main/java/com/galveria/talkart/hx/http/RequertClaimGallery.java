/*
 * Checks whether the logged-in user's phone number owns a gallery and, if so, offers to claim it.
 * Constructing the object starts the check at once. A positive answer leads to showClaimDialog,
 * whose button runs claim, and a successful claim opens MyGalleryActivity. The pending gallery is
 * remembered in the "login_sp" preferences as "name,gid" under is_claim_gallery and reset to an
 * empty string once the claim succeeds.
 */
package com.galveria.talkart.hx.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galveria.talkart.activity.MyGalleryActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.GalleryInfoDialogUtil;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class RequertClaimGallery {

    private Activity ac;
    private SharedPreferenceUtil spUtil;

    /**
     * The activity is used for the user lookups, the dialog and starting the next screen, all of
     * which happen after the responses arrive.
     */
    public RequertClaimGallery(Activity activity) {
        this.ac = activity;
        spUtil = SharedPreferenceUtil.init(activity, "login_sp", Context.MODE_PRIVATE);
        claimGallery();
    }

    /**
     * Sends the stored user's uid, token and phone. Only a parsed state of 1 with isowner equal to
     * the string "1" goes on to the dialog. Any other state or isowner value, a JSON parse error
     * or a network failure ends with no dialog and no message.
     */
    public void claimGallery() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("r", "default/picture/isownphone");
        hashMap.put("uid", UserInfoBean.getUserInfo(ac).getUid());
        hashMap.put("token", UserInfoBean.getUserInfo(ac).getToken());
        hashMap.put("phone", UserInfoBean.getUserInfo(ac).getPhone());
        VolleyBaseHttp.getInstance().sendGetString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {

            @Override
            public void requestSuccessful(String result) {
                try {
                    Bundle b = ResponseFactory.parseAndroidIswod(result);
                    int state = b.getInt("state");
                    if(state == 1){
                        String isowner = b.getString("isowner");
                        System.out.println("回调是否有画廊    a=1为有，A=0没有 "+isowner);
                        if ("1".equals(isowner)) {
                            ArrayList list = (ArrayList) b.getSerializable("list");
                            String gid = b.getString("gid");
                            String galleryName = b.getString("name");
                            showClaimDialog(gid, galleryName);
                        }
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

    GalleryInfoDialogUtil dialogUtil;
    /**
     * The preference is written before the dialog appears, so the pending claim is recorded even
     * if the user never taps the button. dialogUtil is kept in a field so the click listener can
     * dismiss the dialog it belongs to before starting the claim request.
     */
    private void showClaimDialog(String gid, String galleryName) {
        spUtil.put("is_claim_gallery", galleryName + "," + gid);
        dialogUtil = GalleryInfoDialogUtil.galleryClaim(ac, galleryName, new View.OnClickListener() {
            public void onClick(View v) {
                dialogUtil.dismiss();
                claim(gid);
            }
        });
    }

    /**
     * Posts the gallery id with type "1". On state 1 the pending-claim preference is emptied and
     * the gallery screen opens with the gallery id and the user's uid as extras. On any other
     * state the server's message is shown as a toast, and the preference keeps its "name,gid"
     * value.
     */
    private void claim(final String gid) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("r", "default/set/claimGallery");
        hashMap.put("uid", UserInfoBean.getUserInfo(ac).getUid());
        hashMap.put("token", UserInfoBean.getUserInfo(ac).getToken());
        hashMap.put("id", gid);
        hashMap.put("type", "1");
        VolleyBaseHttp.getInstance().sendPostString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {

            @Override
            public void requestSuccessful(String result) {
                try {
                    Bundle bundle = ResponseFactory.parseClearNumberResult(result);
                    int state = bundle.getInt("state");
                    if(state == 1) {
                        spUtil.put("is_claim_gallery", "");
                        Intent intent = new Intent(ac, MyGalleryActivity.class);
                        intent.putExtra("claim_gallery_id", gid);
                        intent.putExtra("fid", UserInfoBean.getUserInfo(ac).getUid());
                        ac.startActivity(intent);
                    } else {
                        String message = bundle.getString("message");
                        ToastUtil.makeText(ac, message);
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
