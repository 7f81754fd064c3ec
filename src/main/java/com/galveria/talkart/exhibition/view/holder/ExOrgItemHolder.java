/*
 * Fills one organisation row of a RecyclerView list from either a string map or an ExOrgWorksBean,
 * showing logo, name, address, distance and an exhibition-count line. The constructor binds the
 * annotated view fields and then applies the font, so setData works only on a constructed holder
 * and may be called again each time the row is recycled. Both setData overloads build the count
 * text the same way. Only the bean overload makes the row open ExhibitionOrgInfoActivity when
 * tapped.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.view.activity.ExhibitionOrgInfoActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.model.ExOrgWorksBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

public class ExOrgItemHolder extends RecyclerView.ViewHolder {
    /**
     * Kept from construction and used both to resolve the highlight colour and to start the detail
     * screen.
     */
    Context activity;

    @BindView(R.id.iv_ex_org_item_img)
    SimpleDraweeView ivExOrgItemImg;
    @BindView(R.id.tv_ex_org_item_exname)
    TextView tvExOrgItemExname;
    @BindView(R.id.tv_ex_org_item_address)
    TextView tvExOrgItemAddress;
    @BindView(R.id.tv_ex_org_item_info)
    TextView tvExOrgItemInfo;
    @BindView(R.id.iv_ex_org_item_distance)
    ImageView ivExOrgItemDistance;
    @BindView(R.id.tv_ex_org_item_distance)
    TextView tvExOrgItemDistance;


    public ExOrgItemHolder(Context activity, View itemView) {
        super(itemView);
        this.activity = activity;
        // Binding has to come before applyFont and before any setData, since setData writes
        // straight into these fields.
        ButterKnife.bind(this, itemView);
        DensityUtils.applyFont(activity, itemView);

    }

    /**
     * Reads the keys name, logo, address, num, distance and nownum. A key that is absent yields
     * null. This overload sets no click listener on the row.
     */
    public void setData(Map<String, String> map) {
        String name = map.get("name");
        String logo = map.get("logo");
        String address = map.get("address");
        String num = map.get("num");
        String distance = map.get("distance");
        String nownum = map.get("nownum");

        // Only the literal string "0" counts as zero here, so any other non-empty nownum adds the
        // ongoing part to the text.
        if (!TextUtils.isEmpty(nownum) && !nownum.equals("0")) {
            String s = "有" + num + "个展览," + nownum + "个正在进行";
            SpannableString spannableString = new SpannableString(s);
            // Highlights the ongoing count, which sits just before the 5-char suffix
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(activity, R.color.shuohua_ex_huang));
                    ds.setUnderlineText(false);
                }
            };
            // Worked example: num "3" and nownum "2" give the 12-char text 有3个展览,2个正在进行. The span
            // runs from 12-1-5=6 to 12-5=7, covering only the "2" at index 6.
            spannableString.setSpan(clickableSpan, s.length() - nownum.length() - 5, s.length() - 5,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvExOrgItemInfo.setText(spannableString);
        } else {
            // With no ongoing count, only the total is shown, for example 有3个展览 when num is "3".
            tvExOrgItemInfo.setText("有" + num + "个展览");
        }
        ivExOrgItemImg.setImageURI(Uri.parse(logo));
        tvExOrgItemExname.setText(name);
        tvExOrgItemAddress.setText(address);
        // distance is shown as given, with km appended, so "1.5" becomes 1.5km with no rounding or
        // unit conversion.
        tvExOrgItemDistance.setText(distance + "km");
    }

    /**
     * Builds the same texts as the map overload from the bean's getters, then also wires the row
     * click.
     */
    public void setData(ExOrgWorksBean bean) {
        String name = bean.getName();
        String logo = bean.getLogo();
        String address = bean.getAddress();
        String num = bean.getNum();
        String distance = bean.getDistance();
        String nownum = bean.getNownum();

        if (!TextUtils.isEmpty(nownum) && !nownum.equals("0")) {
            String s = "有" + num + "个展览," + nownum + "个正在进行";
            SpannableString spannableString = new SpannableString(s);
            // Highlights the ongoing count, which sits just before the 5-char suffix
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(activity, R.color.shuohua_ex_huang));
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, s.length() - nownum.length() - 5, s.length() - 5,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvExOrgItemInfo.setText(spannableString);
        } else {
            tvExOrgItemInfo.setText("有" + num + "个展览");
        }
        ivExOrgItemImg.setImageURI(Uri.parse(logo));
        tvExOrgItemExname.setText(name);
        tvExOrgItemAddress.setText(address);
        tvExOrgItemDistance.setText(distance + "km");

        String id = bean.getId();
        // Each call replaces the row's listener, so a recycled row opens the id of the bean bound
        // last.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bean id to ExhibitionOrgInfoActivity under the extra key "artist".
                Intent intent = new Intent(activity, ExhibitionOrgInfoActivity.class);
                intent.putExtra("artist", id);
                activity.startActivity(intent);
            }
        });
    }
}
