/*
 * Shows a menu of four report reasons for a comment and posts the chosen reason to the server.
 * showCommentsComplaint stores the comment id and shows the menu. A tap dismisses the menu and,
 * for any position but 0, sends the report with that id.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;

import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.CustomizeMenusUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONObject;

public class CommentsComplaintDialog extends CustomizeMenusUtil implements CustomizeMenusUtil.MenusOnClickListener {

    ArrayList<String> list;
    String id;
    Activity activity;

    public CommentsComplaintDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        list = new ArrayList<>();
        list.add("广告信息");
        list.add("钓鱼/欺诈信息");
        list.add("诽谤造谣信息");
        list.add("暴力/色情信息");

        setMenusTitle(list);
        setTitle("请如实选择举报原因");

        setMenusOnClickListener(this);

        creatMenus();
    }

    public void showCommentsComplaint(String id) {
        this.id = id;
        show();
    }

    /**
     * Position 0 only closes the menu. A position n sends list entry n - 1, so position 2 sends
     * the second reason, "钓鱼/欺诈信息".
     */
    @Override
    public void onClickListener(int position) {
        dismiss();
        if (position == 0) {
            return;
        }
        // The request is tagged with this dialog, so OkGo can cancel it by tag.
        OkGo.<Integer>post("https://www.artshare.example/").tag(this)
                .params("id", id)
                .params("type", "4")
                .params("r", "default/picture/complain")
                .params("sort", "comment")
                .params("content", list.get(position - 1))
                .execute(new TalkartBaseCallback<Integer>() {

                    // Maps the reply to 1 when its state field is 1 and to -1 otherwise. onSuccess
                    // then shows the success toast only for an accepted report, and a rejected one
                    // shows nothing.
                    @Override
                    public Integer convertResponse(Response response) throws Throwable {
                        String string = response.body().string();
                        JSONObject jsonObject = new JSONObject(string);
                        int state = jsonObject.optInt("state");
                        if (state == 1) {
                            return 1;
                        }
                        return -1;
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<Integer> response) {
                        if (response.body() == 1) {
                            ToastUtil.makeTextSuccess(activity, "举报已提交");
                        }
                    }
                });
    }
}
