/*
 * Binds the header row of a square list. In model 1 it shows a strip with the count of stored
 * square messages and the logo of the newest one, and a tap on the strip opens the message screen.
 * In any other model the strip stays hidden. The constructor applies the font and looks up the
 * views, and setData reads those fields, so it must run afterwards. The message wrapper is hidden
 * once at lookup and is not shown again here.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.com.youth.banner.SquareBanner;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.SquareInformationActivity;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.SquareMsgDao;
import com.galveria.talkart.greendao.entity.SquareMsgBean;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class SquareNumberTopHolder extends RecyclerView.ViewHolder {

    Activity activity;
    LinearLayout ll_header_messageNumber;
    SimpleDraweeView iv_information_logo;
    ImageView iv_information_logo_real;
    TextView tv_information_num;
    SquareBanner vp_square_stick;
    RelativeLayout ll_header_message;
    RadioGroup rg_adver_wall;
    RadioButton b_recommended;
    RadioButton b_today;
    RadioButton b_concern;
    /**
     * Display mode passed in by the caller; only the value 1 enables the message strip.
     */
    int model;

    public SquareNumberTopHolder(View itemView, Activity activity, int model) {
        super(itemView);
        this.activity = activity;
        this.model = model;
        DensityUtils.applyFont(activity, itemView);
        initViews();

    }

    public void initViews() {
        ll_header_messageNumber = (LinearLayout) itemView.findViewById(R.id.ll_header_messageNumber);
        iv_information_logo = (SimpleDraweeView) itemView.findViewById(R.id.iv_information_logo);
        iv_information_logo_real = (ImageView) itemView.findViewById(R.id.iv_information_logo_real);
        tv_information_num = (TextView) itemView.findViewById(R.id.tv_information_num);
        vp_square_stick = (SquareBanner) itemView.findViewById(R.id.vp_square_stick);
        ll_header_message = (RelativeLayout) itemView.findViewById(R.id.ll_header_message);
        rg_adver_wall = (RadioGroup) itemView.findViewById(R.id.rg_adver_wall);
        b_recommended = (RadioButton) itemView.findViewById(R.id.b_recommended);
        b_today = (RadioButton) itemView.findViewById(R.id.b_today);
        b_concern = (RadioButton) itemView.findViewById(R.id.b_concern);
        // Hidden at lookup and never made visible by this holder, so the message wrapper stays
        // gone in every model.
        ll_header_message.setVisibility(View.GONE);
    }

    public void setData() {
        // Any model other than 1 hides the strip and skips the database query.
        if (model != 1) {
            ll_header_messageNumber.setVisibility(View.GONE);
            return;
        }
        // The message table is read on each bind: the count drives the label, and the last row
        // supplies the logo and the badge.
        SquareMsgDao squareMsgDao = MyApplication.getInstance().getDaoSession().getSquareMsgDao();
        SquareMsgBean lastData = squareMsgDao.getLastData();
        long count = squareMsgDao.count();
        // Both a non-zero count and a last row are needed. For example, a count of 3 gives the
        // label "3条新消息", while a count of 0 hides the strip.
        if (count != 0 && lastData != null) {
            ll_header_messageNumber.setVisibility(View.VISIBLE);
            tv_information_num.setText(count + "条新消息");
            iv_information_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(lastData.getLogo())));
            // The badge shows only when the real field equals the string "1"; null or any other
            // value hides it, so a recycled view never keeps an old badge.
            if (lastData.getReal() != null && lastData.getReal().equals("1")) {
                iv_information_logo_real.setVisibility(View.VISIBLE);
            } else {
                iv_information_logo_real.setVisibility(View.GONE);
            }
            // Each bind replaces the listener. A tap hides the strip before starting the activity,
            // and the next bind shows it again if the table still has rows.
            ll_header_messageNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_header_messageNumber.setVisibility(View.GONE);
                    Intent intent = new Intent(activity, SquareInformationActivity.class);
                    activity.startActivity(intent);
                }
            });
        } else {
            ll_header_messageNumber.setVisibility(View.GONE);
        }
    }
}
