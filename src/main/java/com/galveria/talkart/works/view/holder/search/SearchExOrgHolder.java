/*
 * Binds one exhibition organisation row in search results: setData unwraps a SearchExOrgModel and
 * shows its logo, name, address, distance in km and a count line. When the model reports a nonzero
 * number of current exhibitions, the count line also names that number and colors it; otherwise it
 * shows only the total. A tap passes the item type and id to TalkartStartUtil.startActivity.
 */
package com.galveria.talkart.works.view.holder.search;

import android.content.Context;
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
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.model.search.SearchExOrgModel;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 展览机构列表ViewHolder
 */
public class SearchExOrgHolder extends RecyclerView.ViewHolder {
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
    Context activity;
    public SearchExOrgHolder(View itemView) {
        super(itemView);
      ButterKnife.bind(this,itemView);
      activity=itemView.getContext();
    }

    public void setData(final MainSearchModel mainSearchModel){
        // The content must be a SearchExOrgModel; when it is null the method returns before
        // setting the listener, so any earlier listener stays.
        final SearchExOrgModel searchExOrgModel= (SearchExOrgModel) mainSearchModel.getContentMode();
        if (searchExOrgModel==null){return;}
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TalkartStartUtil.startActivity(itemView.getContext(),mainSearchModel.getItemType(),searchExOrgModel.getId());
            }
        });
        String name=searchExOrgModel.getName();
        String logo=searchExOrgModel.getLogo();
        String address=searchExOrgModel.getAddress();
        String exNum=searchExOrgModel.getNum();
        String distance=searchExOrgModel.getDistance();
        String nowNum=searchExOrgModel.getNownum();
        /**头像*/
        ivExOrgItemImg.setImageURI(Uri.parse(logo));
        /**正在展览*/
        if (!TextUtils.isEmpty(nowNum)&&!nowNum.equals("0")){
            // Reached when nowNum is neither empty nor "0"; TextUtils.isEmpty also covers null.
            // Example: exNum 8 and nowNum 2 give 有8个展览,2个正在进行.
            String temp="有"+exNum+"个展览,"+nowNum+"个正在进行";
            SpannableString s=new SpannableString(temp);
            // The span only recolors the number to shuohua_ex_huang with no underline, and onClick
            // is empty. Its range drops the five-character suffix 个正在进行: in the 12-character
            // example, start 12-1-5=6 and end 7 cover just "2".
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(activity,R.color.shuohua_ex_huang));
                    ds.setUnderlineText(false);
                }
            },temp.length()-nowNum.length()-5,temp.length()-5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvExOrgItemInfo.setText(s);
        }else {
            // With zero or missing current exhibitions, the text shows only the total.
            tvExOrgItemInfo.setText("有"+exNum+"个展览");
        }
        /**机构名字*/
        tvExOrgItemExname.setText(name);
        /**地址*/
        tvExOrgItemAddress.setText(address);
        // The distance text from the model is shown with km appended.
        tvExOrgItemDistance.setText(distance+"km");
    }
}
