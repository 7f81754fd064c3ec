/*
 * Binds one exhibition list row in search results: setData unwraps a SearchExItemModel, hides two
 * image views, and sets the banner and title. It then builds tag views in the FlowLayout and
 * writes a time-and-distance line. The tag builder, an ExMainItemTagUtil, is kept as the
 * FlowLayout's tag and holds the id it was built for, so a recycled row rebuilds its tags only
 * when that id changes. The time text follows the same start and end rules as the detail row,
 * appends the distance, and colors the distance digits with a span.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.flowlayout.FlowLayout;
import com.galveria.talkart.exhibition.utils.ExMainItemTagUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.model.search.SearchExItemModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 展览列表ViewHolder
 */
public class SearchExItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_ex_main_item_img)
    SimpleDraweeView ivExMainItemImg;
    @BindView(R.id.tv_ex_main_item_exname)
    TextView tvExMainItemExname;
    @BindView(R.id.fl_ex_main_item_tag)
    FlowLayout flExMainItemTag;
    @BindView(R.id.tv_ex_main_item_time)
    TextView tvExMainItemTime;
    @BindView(R.id.iv_ex_main_item_comments)
    ImageView ivExMainItemComments;
    @BindView(R.id.iv_ex_main_item_rl)
    ImageView ivExMainItemRl;
    @BindView(R.id.linearLayout4)
    LinearLayout linearLayout4;
    /**
     * Context of the item view, used for color lookups, for the tag builder and for the width
     * calculation.
     */
    Context activity;
    public SearchExItemHolder(View itemView) {
        super(itemView);
      ButterKnife.bind(this,itemView);
      activity=itemView.getContext();

    }
    public void setData(final MainSearchModel mainSearchModel){
        // The content must be a SearchExItemModel; a null one returns before any view changes, so
        // the row keeps its previous content.
        final SearchExItemModel searchExItemModel= (SearchExItemModel) mainSearchModel.getContentMode();
        if (searchExItemModel==null){return;}

        ivExMainItemComments.setVisibility(View.GONE);
        ivExMainItemRl.setVisibility(View.GONE);

        // The listener is set on every bind, so a recycled row opens the item it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TalkartStartUtil.startActivity(itemView.getContext(),mainSearchModel.getItemType(),searchExItemModel.getId());
            }
        });
        String id=searchExItemModel.getId();
        String title=searchExItemModel.getTitle();
        String banner=searchExItemModel.getBanner();
        searchExItemModel.getType();
        // Concatenating with "" turns the distance into text; its length later fixes where the
        // colored span starts.
        String distance= searchExItemModel.getDistance()+"";
        String starttime=searchExItemModel.getStarttime();
        String endtime=searchExItemModel.getEndtime();
        String sponsor=searchExItemModel.getSponsor();
        searchExItemModel.getSponsorid();
        String tickets=searchExItemModel.getTickets();
        List<String> observe=searchExItemModel.getObserve();
        String wiFi=searchExItemModel.getWifi();
        String park=searchExItemModel.getParking();
        /**图片*/
        if (banner!=null&&!TextUtils.isEmpty(banner)){
            // A null or empty banner skips this, so the previous image stays.
            ivExMainItemImg.setImageURI(Uri.parse(banner));
        }
        /**名称*/
        tvExMainItemExname.setText(title);

        // When this view has no builder yet, one is created and filled.
        ExMainItemTagUtil tag= (ExMainItemTagUtil) flExMainItemTag.getTag();
        if (tag==null){
            tag=new ExMainItemTagUtil(flExMainItemTag,activity);
            // The sponsor gets the value from DensityUtils.getWidth minus 140 dp converted to
            // pixels with dip2px.
            tag.setSponsor(sponsor,DensityUtils.getWidth(activity)-DensityUtils.dip2px(activity,140));

            if (tickets!=null&&!TextUtils.isEmpty(tickets)){
                // A ticket text of exactly 免费 gets the two gray colors; any other text gets the
                // extra argument 2 and shuohua_ex_huang for both colors.
                if (tickets.equals("免费")){
                    tag.setLable(tickets,ContextCompat.getColor(activity,R.color.shuohua_gray_21),ContextCompat.getColor(activity,R.color.shuohua_gray_3));

                }else {
                    tag.setLable(tickets,2,ContextCompat.getColor(activity,R.color.shuohua_ex_huang),ContextCompat.getColor(activity,R.color.shuohua_ex_huang));

                }
            }
            // Each observe entry becomes one more gray label, in list order.
            if (observe!=null&&observe.size()!=0){
                for (int i=0;i<observe.size();i++){
                    tag.setLable(observe.get(i),ContextCompat.getColor(activity,R.color.shuohua_gray_21),ContextCompat.getColor(activity,R.color.shuohua_gray_3));
                }
            }
            // The Wi-Fi and parking icons are added only when their field equals "1".
            if (wiFi.equals("1")){
                tag.setDrawable(R.drawable.icon_ex_wifi);
            }
            if (park.equals("1")){
                tag.setDrawable(R.drawable.icon_ex_p);
            }

            // Storing the id on the builder, and the builder on the layout, lets the next bind
            // skip or redo this work.
            tag.setTag(id);
            flExMainItemTag.setTag(tag);
        }else if (!((String)tag.getTag()).equals(id)){
            // When the same view shows a different exhibition, the old tag views are removed
            // first, otherwise the new tags would be appended after them; the builder itself is
            // reused. When the id matches, this branch is skipped and the tags stay as built.
            flExMainItemTag.removeAllViews();
            tag.setSponsor(sponsor,DensityUtils.getWidth(activity)-DensityUtils.dip2px(activity,140));
            if (tickets!=null&&!TextUtils.isEmpty(tickets)){
                if (tickets.equals("免费")){
                    tag.setLable(tickets,ContextCompat.getColor(activity,R.color.shuohua_gray_21),ContextCompat.getColor(activity,R.color.shuohua_gray_3));

                }else {
                    tag.setLable(tickets,2,ContextCompat.getColor(activity,R.color.shuohua_ex_huang),ContextCompat.getColor(activity,R.color.shuohua_ex_huang));

                }
            }
            if (observe!=null&&observe.size()!=0){
                for (int i=0;i<observe.size();i++){
                    tag.setLable(observe.get(i),ContextCompat.getColor(activity,R.color.shuohua_gray_21),ContextCompat.getColor(activity,R.color.shuohua_gray_3));
                }
            }
            if (wiFi.equals("1")){
                tag.setDrawable(R.drawable.icon_ex_wifi);
            }
            if (park.equals("1")){
                tag.setDrawable(R.drawable.icon_ex_p);
            }

            tag.setTag(id);
            flExMainItemTag.setTag(tag);
        }

        String time;
        SpannableString s= null;
        // The rules match the detail row, but each text ends with ，距您, then the distance, then km.
        long l = TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(starttime));
        if (l > 0 ){//开始时长大于0则表示距离开始时间n天
            String temp = l +"天后开始，距您"+distance+"km";
            s = new SpannableString(temp);
            time=temp;
        }else if (l == 0 ) {//表示今天开始
            String temp = "今天开始，距您"+distance+"km";
            s = new SpannableString(temp);
            time=temp;
        }else{//开始时长<0则表示已经开始，按结束时间判断
            l = TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(endtime ));
            if (l < 0) {//结束时长<0则表示已经结束
                String end = "已结束，距您"+distance+"km";
                s = new SpannableString(end);
                time=end;
            } else if (l == 0) {
                String end = "今天结束，距您"+distance+"km";
                s = new SpannableString(end);
                time=end;
            } else if (l > 200) {//距结束超过200天只显示正在进行
                String temp = "正在进行，距您"+distance+"km";
                s = new SpannableString(temp);
                time=temp;
            }else{
                String temp = l+ "天后结束，距您"+distance+"km";
                s = new SpannableString(temp);
                time=temp;
            }
        }
        // The span only changes drawing: updateDrawState paints the text in shuohua_ex_huang with
        // no underline, and onClick does nothing. Its range leaves out the trailing km and covers
        // just the distance: for 今天开始，距您1.5km, of length 12, with distance "1.5", it runs from
        // 12-3-2=7 to 10.
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity,R.color.shuohua_ex_huang));
                /**去掉下划线*/
                ds.setUnderlineText(false);
            }
        },time.length()-distance.length()-2,time.length()-2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        /**展览时间*/
        tvExMainItemTime.setText(s);

    }

}
