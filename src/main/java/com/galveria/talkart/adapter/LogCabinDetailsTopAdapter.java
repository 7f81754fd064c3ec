/*
 * A vlayout delegate adapter that shows exactly one header row for a details page, laid out
 * linearly. onCreateViewHolder inflates the header and builds the holder, which fills every view
 * from the model inside its constructor, so binding does nothing. The adapter keeps the newest
 * holder so that flowerSucceed and eggsSucceed, called from outside, can reach it; calls made
 * before any holder exists are dropped. The holder's ring buttons call the presenter's sendFlower
 * and sendEggs, and the results come back through those two methods. They then update the
 * counters, labels, progress rings and countdown.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.RoundProgressImageBar;
import com.galveria.talkart.mvp.model.LogCabinDetailsModel;
import com.galveria.talkart.mvp.presenter.LogCabinDetailsPressenter;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LogCabinDetailsTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {


    Activity context;
    LogCabinDetailsPressenter pressenter;
    /**
     * Null until the first onCreateViewHolder; each later creation overwrites it, so the
     * forwarding methods reach only the newest holder.
     */
    LogCabinDetailsTopHolder logCabinDetailsTopHolder;
    LogCabinDetailsModel logCabinDetailsModel;

    public LogCabinDetailsTopAdapter(Activity context, LogCabinDetailsModel logCabinDetailsModel, LogCabinDetailsPressenter pressenter) {
        this.context = context;
        this.logCabinDetailsModel = logCabinDetailsModel;
        this.pressenter = pressenter;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_log_cabin_details_head, viewGroup, false);
        logCabinDetailsTopHolder = new LogCabinDetailsTopHolder(view, logCabinDetailsModel);
        return logCabinDetailsTopHolder;
    }

    /**
     * The map's "status" entry is unboxed to long in the holder, so a missing key throws there.
     */
    public void flowerSucceed(Map<String, Long> map) {
        if (logCabinDetailsTopHolder != null) {
            logCabinDetailsTopHolder.flowerSucceed(map);
        }


    }

    public void eggsSucceed(Map<String, Long> map) {
        if (logCabinDetailsTopHolder != null) {
            logCabinDetailsTopHolder.eggsSucceed(map);
        }
    }

    /**
     * Empty because the holder fills itself from the model when it is constructed; rebinding does
     * not refresh the header.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }


    @Override
    public int getItemCount() {
        // The header section always has a single row.
        return 1;
    }

    class LogCabinDetailsTopHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_na)
        TextView tvNa;
        @BindView(R.id.ll_perinfo)
        LinearLayout llPerinfo;
        @BindView(R.id.tv_info)
        TextView tvInfo;
        @BindView(R.id.tv_cd)
        TextView tvCd;
        @BindView(R.id.ll_forbidden)
        LinearLayout llForbidden;
        @BindView(R.id.iv_flower)
        RoundProgressImageBar ivFlower;
        @BindView(R.id.tv_flower)
        TextView tvFlower;
        @BindView(R.id.iv_se)
        RoundProgressImageBar ivSe;
        @BindView(R.id.tv_se)
        TextView tvSe;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.ll_comment)
        LinearLayout llComment;
        @BindView(R.id.ll_complain)
        LinearLayout llComplain;
        @BindView(R.id.complain_num)
        TextView complainNum;
        @BindView(R.id.ll_cabin_data)
        LinearLayout llCabinData;
        @BindView(R.id.com_num)
        TextView comNum;
        @BindView(R.id.iv_pic)
        SimpleDraweeView iv_pic;
        /**
         * Codes read by roundProgressSettings: 3 greys the egg ring, 4 greys the flower ring, and
         * any other value such as -1 re-enables both rings unless isself.
         */
        private final int SEND_FLOWER = 3;//送鲜花
        private final int SMASHING_EGGS = 4;//砸鸡蛋
        private final int DELAY_DISCUSSID = 5;

        /**
         * True when the logged-in uid equals the model's user_id; the owner sees the complaint
         * section and cannot press either ring.
         */
        boolean isself = false;
        private int sendFlowerPerson = 0;
        private int smashingEggsPerson = 0;
        int progress;
        private int comnum = 0;
        LogCabinDetailsModel logCabinDetailsModel;

        /**
         * Binding must come before setData, which reads the bound views and the model assigned
         * just above.
         */
        public LogCabinDetailsTopHolder(View v, LogCabinDetailsModel logCabinDetailsModel) {
            super(v);
            ButterKnife.bind(this, v);
            this.logCabinDetailsModel = logCabinDetailsModel;
            setData();
        }

        /**
         * The local counter is incremented instead of being read again from the model. For
         * example, going from 19 to 20 makes countStart show the limit text instead of a
         * countdown, and the ring progress becomes 20 % 20 = 0.
         */
        public void flowerSucceed(Map<String, Long> map) {
            sendFlowerPerson = sendFlowerPerson + 1;
            // countStart compares this value with the current time in seconds, so "status" is
            // treated as epoch seconds.
            long endtime = (long) map.get("status");
            countStart(endtime, sendFlowerPerson, 0);
            tvFlower.setText(context.getString(R.string.send_flower) + sendFlowerPerson + context.getString(R.string.person));
            // Disables both rings and greys the egg ring once a flower is sent.
            roundProgressSettings(3);
            setRoundProgress(ivFlower, sendFlowerPerson);

        }

        public void eggsSucceed(Map<String, Long> map) {
            smashingEggsPerson = smashingEggsPerson + 1;
            long endtime = (long) map.get("status");
            // Passing 0 flowers skips the flower-limit branch, so only the egg limit or the
            // countdown applies.
            countStart(endtime, 0, smashingEggsPerson);
            tvSe.setText(context.getString(R.string.smashming_eggs) + smashingEggsPerson + context.getString(R.string.person));
            roundProgressSettings(4);
            setRoundProgress(ivSe, smashingEggsPerson);
        }

        public void setData() {
            ivFlower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pressenter.sendFlower();
                }
            });
            ivSe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pressenter.sendEggs();
                }
            });

            String createUser = logCabinDetailsModel.getUser_id();
            isself = UserInfoBean.getUserInfo(context).getUid().equals(createUser) ? true : false;
            // The owner gets the complaint list in place of the comment area, and both rings are
            // disabled.
            if (isself) {
                llComment.setVisibility(View.GONE);
                llComplain.setVisibility(View.VISIBLE);
                ivFlower.setEnabled(false);
                ivSe.setEnabled(false);
            } else {
                llComment.setVisibility(View.VISIBLE);
                llComplain.setVisibility(View.GONE);
            }
            String logo = logCabinDetailsModel.getLogo();
            iv_pic.setImageURI(Uri.parse(logo));
            String nickname = logCabinDetailsModel.getNickname();
            tvNa.setText(nickname);
            String userId = logCabinDetailsModel.getIsflower();
            String myId = UserInfoBean.getUserInfo(context).getUid();
            // Each roundProgressSettings call first disables both buttons, and only a non-3/4 code
            // re-enables them. So the egg check that follows re-enables them only if no flower was sent.
            if (myId.equals(userId)) roundProgressSettings(3);
            else roundProgressSettings(-1);
            String eggUserID = logCabinDetailsModel.getIsegg();
            if (myId.equals(eggUserID)) roundProgressSettings(4);
            else if (!myId.equals(userId)) roundProgressSettings(-1);
            // Each ring shows the count modulo 20 while its label shows the full count; 23 flowers
            // gives progress 3 and the label says 23.
            sendFlowerPerson = logCabinDetailsModel.getFlower();
            ivFlower.setProgress(sendFlowerPerson % 20);
            smashingEggsPerson = logCabinDetailsModel.getEgg();
            ivSe.setProgress(smashingEggsPerson % 20);
            tvFlower.setText(context.getString(R.string.send_flower) + sendFlowerPerson + context.getString(R.string.person));
            tvSe.setText(context.getString(R.string.smashming_eggs) + smashingEggsPerson + context.getString(R.string.person));
            // On first load the countdown starts from the add time; Long.parseLong throws
            // NumberFormatException if getTime returned null.
            countStart(Long.parseLong(getTime(logCabinDetailsModel.getAdd_time())), sendFlowerPerson, smashingEggsPerson);
            comnum = logCabinDetailsModel.getComnum();
            comNum.setText(context.getString(R.string.common_list) + "(" + comnum + ")" + "--");
            tvComment.setText(context.getString(R.string.com_m) + comnum + "人");
            List<String> contents = logCabinDetailsModel.getContents();
            // Null contents counts as zero complaints, and no rows are added.
            int num = 0;
            if (contents != null) {
                num = contents.size();
            }
            complainNum.setText(context.getString(R.string.complain_reason) + "(" + num + ")" + "--");
            // Clearing first keeps a repeated setData from duplicating the complaint rows.
            llCabinData.removeAllViews();
            for (int i = 0; i < num; i++) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.item_contents, null);
                DensityUtils.applyFont(context, inflate);
                TextView tvContent = inflate.findViewById(R.id.tv_content);
                TextView tvContentNum = inflate.findViewById(R.id.tv_content_num);
                tvContent.setText(contents.get(i));
                // The visible numbering is one-based: "1、", "2、" and so on.
                tvContentNum.setText((i + 1) + "、");
                llCabinData.addView(inflate);
            }
        }

        /**
         * Both rings are always disabled first; only the default branch turns them back on, and
         * only for a non-owner.
         */
        private void roundProgressSettings(int flagresId) {
            ivFlower.setEnabled(false);
            ivSe.setEnabled(false);
            switch (flagresId) {
                case SEND_FLOWER:
                    ivSe.setBackgroundResource(R.drawable.shape_round_gray);
                    ivSe.setRoundProgressColor(context.getResources().getColor(R.color.gray));
                    break;
                case SMASHING_EGGS:
                    ivFlower.setBackgroundResource(R.drawable.shape_round_gray);
                    ivFlower.setRoundProgressColor(context.getResources().getColor(R.color.gray));
                    break;
                default:
                    if (!isself) {
                        ivFlower.setEnabled(true);
                        ivSe.setEnabled(true);
                    }
                    break;
            }
        }

        private void countStart(long time, int flowerCount, int smashingEggsPerson) {
            // The difference is in seconds and is made positive, so a time 100 s ahead and one 100
            // s behind both count down from 100.
            long diff = time - System.currentTimeMillis() / 1000;
            diff = Math.abs(diff);
            // Exactly 20 flowers replaces the countdown area with the limit text and returns
            // early.
            if (flowerCount == 20) {
                if (isself) {
                    tvInfo.setText(context.getString(R.string.forbidden_info1));
                } else {
                    tvInfo.setText(context.getString(R.string.forbidden_info5));
                }
                tvInfo.setVisibility(View.VISIBLE);
                llForbidden.setVisibility(View.GONE);
                return;
            }

            // At 20 or more eggs it also disables both rings and colours the text red before
            // returning.
            if (smashingEggsPerson >= 20) {
                if (isself) {
                    tvInfo.setText(context.getString(R.string.forbidden_info4));
                } else {
                    tvInfo.setText(context.getString(R.string.forbidden_info6));
                }
                ivFlower.setEnabled(false);
                ivSe.setEnabled(false);
                tvInfo.setVisibility(View.VISIBLE);
                tvInfo.setTextColor(context.getResources().getColor(R.color.red));
                llForbidden.setVisibility(View.GONE);
                return;
            }
            // Otherwise it counts diff seconds down in tvCd, and on finish shows the same text as
            // the flower limit.
            TimeUtils.startCountDown(context, diff, tvCd, new TimeUtils.OnTimeFinishLsitener() {
                @Override
                public void onFinish() {
                    if (isself) {
                        tvInfo.setText(context.getString(R.string.forbidden_info1));
                    } else {
                        tvInfo.setText(context.getString(R.string.forbidden_info5));
                    }
                    tvInfo.setVisibility(View.VISIBLE);
                    llForbidden.setVisibility(View.GONE);
                }
            });
        }

        private void setRoundProgress(final RoundProgressImageBar rProgress, int i) {
            // Stores i % 20 in the shared field, so the value is always between 0 and 19 for a
            // non-negative count.
            progress = i % 20;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (progress <= 20) {
                        rProgress.setProgress(progress);
                    }
                }
            }).start();
        }


        /**
         * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and keeps the first ten
         * digits of the millisecond value as seconds; 1234567890123 becomes "1234567890". If
         * parsing fails it prints the stack trace and returns null.
         */
        public String getTime(String adddtime) {
            String str = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置时间格式
            Date date = null;//指定时间
            try {
                date = sdf.parse(adddtime);
                str = String.valueOf(date.getTime()).substring(0, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;//指定时间的秒数
        }
    }
}
