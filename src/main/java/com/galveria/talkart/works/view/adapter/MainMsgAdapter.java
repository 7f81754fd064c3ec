/*
 * Shows a list of activity messages in a RecyclerView. Each row is inflated from one layout, and
 * its holder fills the views from a MainMsgModel. The holder shows or hides the picture and text
 * parts of the row based on the model's action and info type, and sets a click that opens the
 * linked item. The adapter keeps its own list: setData replaces it, and setNextData appends a page
 * to it.
 */
package com.galveria.talkart.works.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.works.model.MainMsgModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainMsgAdapter extends RecyclerView.Adapter<MainMsgAdapter.MainMsgHolder> {
    /**
     * The adapter's own list: callers' lists are copied into it, so later changes to a caller's
     * list do not reach the adapter.
     */
    List<MainMsgModel> data;
    Context context;

    public MainMsgAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context;
    }

    /**
     * A null list clears the adapter; the whole list is redrawn.
     */
    public void setData(List<MainMsgModel> models) {
        data.clear();
        if (models != null) {
            data.addAll(models);
        }
        notifyDataSetChanged();
    }

    /**
     * The start index is read before addAll, so for 10 existing rows and 5 new ones the insert is
     * reported at positions 10–14; a null page changes nothing.
     */
    public void setNextData(List<MainMsgModel> models) {
        if (models != null) {
            int start = getItemCount();
            data.addAll(models);
            notifyItemRangeInserted(start, models.size());
        }
    }

    @Override
    public MainMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout params resolve, but with attachToRoot false, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_main_msg_item, parent, false);
        return new MainMsgHolder(view);
    }

    @Override
    public void onBindViewHolder(MainMsgHolder holder, int position) {
        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class MainMsgHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_info_user_logo)
        SimpleDraweeView ivInfoUserLogo;
        @BindView(R.id.iv_info_user_real)
        ImageView ivInfoUserReal;
        @BindView(R.id.tv_info_user_name)
        TextView tvInfoUserName;
        @BindView(R.id.tv_info_user_level)
        TalkartLevelTextView tvInfoUserLevel;
        @BindView(R.id.tv_info_time_address)
        TextView tvInfoTimeAddress;
        @BindView(R.id.iv_square_info_love)
        ImageView ivSquareInfoLove;
        @BindView(R.id.tv_square_info_text)
        TextView tvSquareInfoText;
        @BindView(R.id.iv_square_pic)
        SimpleDraweeView ivSquarePic;
        @BindView(R.id.tv_square_text)
        TextView tvSquareText;
        @BindView(R.id.fl_info_time_pic)
        FrameLayout flInfoTimePic;

        public MainMsgHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Called on every bind, including on recycled holders, so each view that a branch uses
         * gets its visibility set explicitly.
         */
        public void setData(MainMsgModel model) {
            final String nickname = model.getNickname();
            // When the nickname equals this fixed literal, a bundled drawable is used instead of
            // loading the model's logo URL. A null nickname would throw here.
            if (nickname.equals("匿名用户")){
                ivInfoUserLogo.setImageResource(R.drawable.icon_complain_naname);
            }else {
                ivInfoUserLogo.setImageURI(Uri.parse(model.getUser_logo()));
            }
            tvInfoUserName.setText(nickname);
            String isreal = model.getReal();
            String username = model.getAuthor();
            // Only the exact string "1" shows the badge; any other value hides it.
            if (isreal.equals("1")) {
                ivInfoUserReal.setVisibility(View.VISIBLE);
            } else {
                ivInfoUserReal.setVisibility(View.GONE);
            }
            // For example, level 7 shows as "Lv7".
            tvInfoUserLevel.setText("Lv" + model.getLevel());
            // The text is the difference between now and the model's add_time, as formatted by
            // TalkartTimeUtil.
            tvInfoTimeAddress.setText(TalkartTimeUtil.currentTimeDiff(new Date(), TalkartTimeUtil.timeToDate(model.getAdd_time())));
            final String action = model.getAction();
            String info_type = model.getInfo_type();
            // The four action kinds share the same views: the love icon appears only for "praise",
            // and the text line appears for the other actions.
            if (action.equals("praise")) {
                ivSquareInfoLove.setVisibility(View.VISIBLE);
                tvSquareInfoText.setVisibility(View.GONE);
                // Info type "3" shows the noticer text in place of the picture; any other type
                // loads info_pic.
                if (info_type.equals("3")) {
                    ivSquarePic.setVisibility(View.GONE);
                    tvSquareText.setVisibility(View.VISIBLE);
                    String noticer = model.getNoticer();
                    tvSquareText.setText(noticer);
                } else {
                    String info_pic = model.getInfo_pic();
                    ivSquarePic.setVisibility(View.VISIBLE);
                    tvSquareText.setVisibility(View.GONE);
                    ivSquarePic.setImageURI(Uri.parse(info_pic));
                }
            } else if (action.equals("comment")) {
                ivSquareInfoLove.setVisibility(View.GONE);
                tvSquareInfoText.setVisibility(View.VISIBLE);
                String title = model.getTitle();

                // Only comment titles pass through SmileUtils, which returns a Spannable for the
                // title; the other actions set the title as plain text.
                Spannable span = SmileUtils.getSmiledText(context, title, 15, 0);
                // 设置内容
                tvSquareInfoText.setText(span);
                if (info_type.equals("3")) {
                    ivSquarePic.setVisibility(View.GONE);
                    tvSquareText.setVisibility(View.VISIBLE);
                    String noticer = model.getNoticer();
                    tvSquareText.setText(noticer);
                } else {
                    String info_pic = model.getInfo_pic();
                    ivSquarePic.setVisibility(View.VISIBLE);
                    tvSquareText.setVisibility(View.GONE);
                    ivSquarePic.setImageURI(Uri.parse(info_pic));
                }
            } else if ("ower_bidder".equals(action)) {
                ivSquareInfoLove.setVisibility(View.GONE);
                tvSquareInfoText.setVisibility(View.VISIBLE);
                String title = model.getTitle();
                tvSquareInfoText.setText(title);
                String info_pic = model.getInfo_pic();
                ivSquarePic.setVisibility(View.VISIBLE);
                tvSquareText.setVisibility(View.GONE);
                ivSquarePic.setImageURI(Uri.parse(info_pic));
            } else if ("end".equals(action)) {
                ivSquareInfoLove.setVisibility(View.GONE);
                tvSquareInfoText.setVisibility(View.VISIBLE);
                String title = model.getTitle();
                tvSquareInfoText.setText(title);
                String info_pic = model.getInfo_pic();
                ivSquarePic.setVisibility(View.VISIBLE);
                tvSquareText.setVisibility(View.GONE);
                ivSquarePic.setImageURI(Uri.parse(info_pic));
            } else if ("reward".equals(action)) {//“打赏”
                ivSquareInfoLove.setVisibility(View.GONE);
                tvSquareInfoText.setVisibility(View.VISIBLE);
                String title = model.getTitle();
                tvSquareInfoText.setText(title);
                String info_pic = model.getInfo_pic();
                ivSquarePic.setVisibility(View.VISIBLE);
                tvSquareText.setVisibility(View.GONE);
                ivSquarePic.setImageURI(Uri.parse(info_pic));
            }
            // A new listener replaces the previous one on each bind. Integer.valueOf throws
            // NumberFormatException if info_type is not numeric, and this happens at click time,
            // not at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TalkartStartUtil.startActivity(context, Integer.valueOf(model.getInfo_type()), model.getInfo_id());
                }
            });
        }
    }
}
