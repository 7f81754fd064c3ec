/*
 * Holds the row views for one comment entry in a RecyclerView list: the avatar, an extra image,
 * sender, time and recipient texts, and a level badge with its number. The constructor looks up
 * each view once through initView, so an adapter can bind data to these public fields when rows
 * are recycled.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;

public class CommentsHolder extends RecyclerView.ViewHolder {

    /**
     * Each holder gets its own formatter with a year-month-day hour:minute:second pattern for
     * rendering comment times.
     */
    public SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public SimpleDraweeView iv_square_comment_logo;
    public ImageView iv_square_comment_real;
    public TextView tv_square_comment_from;
    public TextView tv_square_comment_time;
    public TextView tv_square_comment_to;

    public LinearLayout ll_publish_object_user_level;
    public TextView tv_publish_object_user_level_num;//等级数字

    public CommentsHolder(View view, Context context) {

        super(view);

        // This runs after super(view), because initView reads itemView, which the superclass sets
        // from the view passed in.
        initView();
    }

    /**
     * Every lookup expects the inflated row layout to contain these ids. findViewById returns null
     * for a missing id, and that null only surfaces later when the field is used.
     */
    public void initView(){

        iv_square_comment_logo = (SimpleDraweeView) itemView.findViewById(R.id.iv_square_comment_logo);
        iv_square_comment_real = (ImageView) itemView.findViewById(R.id.iv_square_comment_real);
        tv_square_comment_from = (TextView) itemView.findViewById(R.id.tv_square_comment_from);
        tv_square_comment_time = (TextView) itemView.findViewById(R.id.tv_square_comment_time);
        tv_square_comment_to = (TextView) itemView.findViewById(R.id.tv_square_comment_to);

        ll_publish_object_user_level = (LinearLayout) itemView.findViewById(R.id.ll_publish_object_user_level);
        tv_publish_object_user_level_num = (TextView) itemView.findViewById(R.id.tv_publish_object_user_level_num);
    }
}
