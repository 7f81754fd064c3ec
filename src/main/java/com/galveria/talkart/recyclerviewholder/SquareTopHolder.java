/*
 * Binds the top header of the square list: a banner whose content is chosen by three radio tabs,
 * each fed by one of the lists given to setData. A tab shows only when its list has entries.
 * Picking a tab rebuilds the banner and its page indicator through setStick. The message-count
 * strip is hidden at lookup, and the whole header is hidden when all three lists are empty.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.com.youth.banner.SquareBanner;
import com.com.youth.banner.indicator.circlenavigator.CircleNavigator3;
import com.com.youth.banner.transformer.ABaseTransformer;
import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Map;

public class SquareTopHolder extends RecyclerView.ViewHolder {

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
    int model;

    public SquareTopHolder(View itemView, Activity activity, int model) {
        super(itemView);
        this.activity = activity;
        this.model = model;
        DensityUtils.applyFont(activity, itemView);
        initViews();

    }

    public void initViews() {
        ll_header_messageNumber = (LinearLayout) itemView.findViewById(R.id.ll_header_messageNumber);
        ll_header_messageNumber.setVisibility(View.GONE);
        vp_square_stick = (SquareBanner) itemView.findViewById(R.id.vp_square_stick);
        ll_header_message = (RelativeLayout) itemView.findViewById(R.id.ll_header_message);
        rg_adver_wall = (RadioGroup) itemView.findViewById(R.id.rg_adver_wall);
        b_recommended = (RadioButton) itemView.findViewById(R.id.b_recommended);
        b_today = (RadioButton) itemView.findViewById(R.id.b_today);
        b_concern = (RadioButton) itemView.findViewById(R.id.b_concern);
    }

    /**
     * All three lists must be non-null, because each size is read without a check. The listener is
     * attached after setChecked, so on the first bind checking the recommended tab does not
     * trigger setStick a second time.
     */
    public void setData(final List<Map<String, String>> newsData, final List<Map<String, String>> endData, final List<Map<String, String>> focusData) {
        if (newsData.size() == 0 && endData.size() == 0 && focusData.size() == 0) {
            ll_header_message.setVisibility(View.GONE);
            return;
        }
        ll_header_message.setVisibility(View.VISIBLE);
        // With no news entries, no banner is started here; it fills only when the user picks
        // another tab.
        if (newsData.size() == 0) {
            b_recommended.setVisibility(View.GONE);
        } else {
            b_recommended.setVisibility(View.VISIBLE);
            setStick(newsData, 1);//首页公告推荐
            b_recommended.setChecked(true);
        }
        if (endData.size() == 0) {
            b_today.setVisibility(View.GONE);
        } else {
            b_today.setVisibility(View.VISIBLE);
        }
        if (focusData.size() == 0) {
            b_concern.setVisibility(View.GONE);
        } else {
            b_concern.setVisibility(View.VISIBLE);
        }
        rg_adver_wall.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.b_recommended) {
                    setStick(newsData, 1);
                } else if (checkedId == R.id.b_today) {
                    setStick(endData, 2);
                } else if (checkedId == R.id.b_concern) {
                    // The concern tab is hidden when focusData is empty. If it gets checked
                    // anyway, the recommended tab is checked instead, and this listener then
                    // reloads the news banner.
                    if (focusData.size() == 0) {
                        b_recommended.setChecked(true);
                    } else {
                        setStick(focusData, 2);
                    }
                }
            }
        });
    }


    /**
     * Builds a new indicator on every call and restarts the banner with the given list. Mode 1
     * shows one dot per entry on white. Any other mode shows one dot per group of three entries on
     * gray, so 7 entries give ceil(7 / 3.0) = 3 dots.
     */
    private void setStick(List<Map<String, String>> newsData, int mode) {
        CircleNavigator3 circleNavigator3 = new CircleNavigator3(activity);
        if (mode == 1) {
            circleNavigator3.setCircleCount(newsData.size());
            circleNavigator3.setCircleColor(ContextCompat.getColor(activity, R.color.shuohua_huang));
            circleNavigator3.setBackgrounk(R.color.white);
        } else {
            circleNavigator3.setCircleColor(ContextCompat.getColor(activity, R.color.shuohua_huang));
            double v = newsData.size() / 3.0;
            int countCircle = (int) Math.ceil(v);
            circleNavigator3.setBackgrounk(R.color.shuohua_gray_6);
            circleNavigator3.setCircleCount(countCircle);
        }
        // Each page stays for 5000 ms, and the mode is passed to the banner as well as used for
        // the dots.
        vp_square_stick.setImages(newsData, mode)
                .setDelayTime(5000)
                .setBannerAnimation(ABaseTransformer.class)
                .setNavigator(circleNavigator3).start();
    }
}
