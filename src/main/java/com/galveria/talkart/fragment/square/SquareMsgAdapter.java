/*
 * Single header row for the square page showing how many square messages are stored, the logo of
 * the latest one, and a marker when that entry's real flag is "1". Tapping the row opens
 * SquareInformationActivity. onCreateViewHolder keeps references to the row's views in fields.
 * setData reads the count and the last entry from the greenDAO SquareMsgDao each time it runs,
 * whether from a bind or when the host calls it directly.
 */
package com.galveria.talkart.fragment.square;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.SquareInformationActivity;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.SquareMsgDao;
import com.galveria.talkart.greendao.entity.SquareMsgBean;
import com.galveria.talkart.utils.PathUtil;

/**
 * 页头
 */

public class SquareMsgAdapter extends DelegateAdapter.Adapter<SquareMainBaseHolder> {

    Context context;
    /**
     * These fields point at the views of the most recently created holder and stay null until
     * onCreateViewHolder has run.
     */
    TextView tv_information_num;
    ImageView iv_information_logo, iv_information_logo_real;
    LinearLayout ll_header_messageNumber;

    public SquareMsgAdapter(Context context) {
        this.context = context;
    }

    public void setData() {
        // Calling setData before the row exists does nothing, so an early refresh takes effect
        // only at the later bind.
        if (ll_header_messageNumber == null) {
            return;
        }
        SquareMsgDao squareMsgDao = MyApplication.getInstance().getDaoSession().getSquareMsgDao();
        SquareMsgBean msgBean = squareMsgDao.getLastData();
        long num = squareMsgDao.count();
        // A zero count or a missing last entry hides the whole row; otherwise, for example, 3
        // stored messages give the text "3条新消息".
        if (num == 0 || msgBean == null) {
            ll_header_messageNumber.setVisibility(View.GONE);
            return;
        } else {
            ll_header_messageNumber.setVisibility(View.VISIBLE);
            tv_information_num.setText(num + "条新消息");
            iv_information_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(msgBean.getLogo())));
            // Only the exact string "1" shows the marker; null or any other value hides it, so a
            // reused view never keeps a stale marker.
            if (msgBean.getReal() != null && msgBean.getReal().equals("1")) {
                iv_information_logo_real.setVisibility(View.VISIBLE);
            } else {
                iv_information_logo_real.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onBindViewHolder(SquareMainBaseHolder holder, int position) {
        setData();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same fixed type; onCreateViewHolder ignores viewType and
        // always inflates the message row.
        return 13107;
    }

    @Override
    public SquareMainBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_square_msg_menu, parent, false);
        tv_information_num = view.findViewById(R.id.tv_information_num);
        iv_information_logo = view.findViewById(R.id.iv_information_logo);
        iv_information_logo_real = view.findViewById(R.id.iv_information_logo_real);
        ll_header_messageNumber = view.findViewById(R.id.ll_header_messageNumber);
        ll_header_messageNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden at once on tap; the row reappears on a later setData only if the DAO
                // still holds messages.
                ll_header_messageNumber.setVisibility(View.GONE);
                Intent intent = new Intent(context, SquareInformationActivity.class);
                context.startActivity(intent);
            }
        });

        return new SquareMainBaseHolder(view);
    }
}
