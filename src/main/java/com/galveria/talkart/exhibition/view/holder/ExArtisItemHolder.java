/*
 * Binds one exhibition, given as a string map, to a list row: its banner, its title, a flow of tag
 * labels and icons built by ExMainItemTagUtil, and a status text computed from day differences to
 * the start and end dates. setData also wires the comment icon. A click either posts a bus event
 * or, after a verification step, opens a CommentPopupWindow that is created lazily. The popup
 * reports the entered text back through commentPopup, which sends it for exId. exId is state
 * shared between binding and sending, so setData must run before any comment can target the right
 * exhibition.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.flowlayout.FlowLayout;
import com.galveria.talkart.dialog.CommentPopupWindow;
import com.galveria.talkart.exhibition.utils.ExMainItemTagUtil;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

public class ExArtisItemHolder extends RecyclerView.ViewHolder implements CommentPopupWindow.CommentPopupListen {

    private Activity activity;

    private SimpleDraweeView iv_ex_main_item_img;
    private TextView tv_ex_main_item_exname;
    private TextView tv_ex_main_item_time;
    private ImageView iv_ex_main_item_comments;
    private RecyclerView rv_ex_main_item_tag;
    private FlowLayout fl_ex_main_item_tag;

    private String exId;
    private CommentPopupWindow commentPopupWindow;

    public ExArtisItemHolder(View view, Activity activity) {
        super(view);

        this.activity = activity;

        // The font is applied to the whole row before the child views are looked up.
        DensityUtils.applyFont(activity, view);

        iv_ex_main_item_img = (SimpleDraweeView) view.findViewById(R.id.iv_ex_main_item_img);
        tv_ex_main_item_exname = (TextView) view.findViewById(R.id.tv_ex_main_item_exname);
        tv_ex_main_item_time = (TextView) view.findViewById(R.id.tv_ex_main_item_time);
        iv_ex_main_item_comments = (ImageView) view.findViewById(R.id.iv_ex_main_item_comments);
        fl_ex_main_item_tag = (FlowLayout) view.findViewById(R.id.fl_ex_main_item_tag);
    }

    /**
     * A null map returns early and leaves whatever a previous bind showed on this recycled row. A
     * missing key yields null for that value.
     */
    public void setData(Map<String, String> map) {
        if (map == null) {
            return;
        }

        exId = map.get("id");
        String title = map.get("title");
        String banner = map.get("banner");
        String type = map.get("type");
        String city = map.get("city");
        String distance = map.get("distance");
        String starttime = map.get("starttime");
        String endtime = map.get("endtime");
        String sponsor = map.get("sponsor");
        String sponsorid = map.get("sponsorid");
        String tickets = map.get("tickets");
        String observe = map.get("observe");
        String wifi = map.get("wifi");
        String parking = map.get("parking");

        // An empty banner skips setImageURI, so the image from the previous bind stays visible.
        if(!TextUtils.isEmpty(banner)){
            iv_ex_main_item_img.setImageURI(Uri.parse(banner));
        }
        tv_ex_main_item_exname.setText(title);
        // Clearing the children and the stored tag makes the null check below pass on every bind,
        // so the tags are rebuilt from scratch for each row.
        fl_ex_main_item_tag.removeAllViews();
        fl_ex_main_item_tag.setTag(null);
        if (null == fl_ex_main_item_tag.getTag()){
            ExMainItemTagUtil exMainItemTagUtil = new ExMainItemTagUtil(fl_ex_main_item_tag,activity);
            // The sponsor label gets the screen width minus 140dp as its available width.
            exMainItemTagUtil.setSponsor(sponsor, DensityUtils.getWidth(activity) - DensityUtils.dip2px(activity,140f));
            if(tickets != null && !TextUtils.isEmpty(tickets)){
                // A free ticket gets gray colours. Any other non-empty ticket text gets the yellow
                // exhibition colour for both colour arguments.
                if (tickets.equals("免费")){
                    exMainItemTagUtil.setLable(tickets, ContextCompat.getColor(activity, R.color.shuohua_gray_21),
                            ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                }else {
                    exMainItemTagUtil.setLable(tickets, ContextCompat.getColor(activity, R.color.shuohua_ex_huang),
                            ContextCompat.getColor(activity, R.color.shuohua_ex_huang));
                }

            }
            if(!TextUtils.isEmpty(observe)){
                // observe is a comma-separated list, and each piece becomes its own gray label.
                // For example, "a,b" produces two labels.
                String[] viewing = observe.split(",");
                for (String str : viewing) {
                    exMainItemTagUtil.setLable(str, ContextCompat.getColor(activity, R.color.shuohua_gray_21),
                            ContextCompat.getColor(activity, R.color.shuohua_gray_3));
                }
            }
            // The wifi and parking icons are added only when the value is exactly "1".
            if(wifi != null && wifi.equals("1")){
                exMainItemTagUtil.setDrawable(R.drawable.icon_ex_wifi);
            }
            if(parking != null && parking.equals("1")){
                exMainItemTagUtil.setDrawable(R.drawable.icon_ex_p);
            }

            fl_ex_main_item_tag.setTag(exMainItemTagUtil);
        }


        // Status text from the days left until the start or the end of the exhibition
        String time = "";
        // A positive day count means the start is still ahead; for example, 3 gives "3天后开始". The
        // end date is checked only once the start has passed.
        long start_day = TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(starttime));
        if (start_day > 0) {
            time = start_day + "天后开始";
        } else if (start_day == 0) {
            time = "今天开始";
        } else {
            long end_day = TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(endtime));
            if (end_day < 0) {
                time = "已结束";
            } else if (end_day == 0) {
                time = "今天结束";
            } else {
                // A long remaining run shows a generic ongoing text instead of a count. For
                // example, 45 days gives "45天后结束", while 365 gives "正在进行".
                if (end_day > 200) {
                    time = "正在进行";
                } else {
                    time = end_day + "天后结束";
                }
            }
        }



        tv_ex_main_item_time.setText(time);

        // The listener is replaced on every bind and reads exId only when clicked, so it always
        // uses the exhibition most recently bound to this holder.
        iv_ex_main_item_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the stored user value exceeds 5, the click only posts bus event 39168 and
                // no comment dialog opens.
                if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {

                    Bus.get().post(new MessageEvent(39168));

                } else {

                    TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            // The dialog opens only after verification succeeds and only when the
                            // bound item had a non-empty id.
                            if (!TextUtils.isEmpty(exId)) {
                                getCommentPopupWindow().sendCommentDialog(activity, "");
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Created once per holder and reused across binds. This holder is passed in as the listener
     * that receives the submitted text.
     */
    public CommentPopupWindow getCommentPopupWindow() {
        if (commentPopupWindow == null) {
            commentPopupWindow = new CommentPopupWindow(activity, this);
        }
        return commentPopupWindow;
    }

    @Override
    public void commentPopup(String string) {
        // The text is sent for exId as it stands when the popup submits. If the holder has been
        // rebound in the meantime, that is the newer row's id.
        RequestCommentOperation.getInstance().sendCommentExhibition(exId, string, "", "", "", null);
    }

}
