/*
 * Builds a one-row vlayout section that holds a looping banner of slide views. setData inflates
 * one slide per map, adds wrap-around copies at both ends, and passes the views to the banner if
 * it already exists. Otherwise onCreateViewHolder hands the stored views to the banner when it
 * inflates the row, and each bind starts the banner. Tapping a slide's image opens a screen chosen
 * by the slide's numeric type and id.
 */
package com.galveria.talkart.fragment.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.com.youth.banner.TalkartBanner;
import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.FrescoUtil;
import com.galveria.talkart.utils.TalkartStartUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SquareBannerAdapter extends DelegateAdapter.Adapter<SquareMainBaseHolder> {

    private Context context;
    private List<View> list;

    public SquareBannerAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * The list must not be empty, because size 0 makes the first step call list.get(-1) and throw.
     * With three entries a, b, c the views come out as c, a, b, c, a, which is five views for
     * three entries.
     */
    public void setData(List<Map<String, String>> list) {
        this.list.clear();
        int size = list.size();
        // Pad with the last item in front and the first item behind so the banner can loop
        for (int i = 0; i <= size + 1; i++) {
            if (i == 0) {
                this.list.add(getNewsViews(list.get(size - 1)));
            } else if (i == size + 1) {
                this.list.add(getNewsViews(list.get(0)));
            } else {
                this.list.add(getNewsViews(list.get(i - 1)));
            }

        }
        // talkartBanner stays null until onCreateViewHolder runs. Views built before that are not
        // lost, because onCreateViewHolder passes this.list to the new banner.
        if (talkartBanner != null) {
            talkartBanner.setData(this.list);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public SquareMainBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_square_banner, parent, false);
        // The field is overwritten each time a holder is created, so later setData calls only
        // reach the most recently inflated banner.
        talkartBanner = view.findViewById(R.id.banner_square_main);
        talkartBanner.setData(list);
        return new SquareMainBaseHolder(view);
    }
    TalkartBanner talkartBanner;
    @Override
    public void onBindViewHolder(SquareMainBaseHolder holder, int position) {
        if(talkartBanner!=null){
            // start is called again on every bind, not only the first.
            talkartBanner.start();
        }
    }

    @Override
    public int getItemCount() {
        // The whole banner is a single row of this section.
        return 1;
    }

    private View getNewsViews(Map<String,String> map) {
        View view = View.inflate(context, R.layout.square_stick_vlayout, null);
        ImageView iv_pimage = view.findViewById(R.id.iv_pimage);
        // The image height is 0.5125 times the width from DensityUtils.getWidth, truncated to an
        // int. A width of 1080 gives 553.5, which becomes 553.
        int imageHeight = (int) (DensityUtils.getWidth(context)*(0.5125));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,imageHeight);
        iv_pimage.setLayoutParams(layoutParams);
        TextView titleView= view.findViewById(R.id.tv_pimage_title);
        DensityUtils.applyFont(context, titleView);
        String imgurl = map.get("url");
        // The bitmap arrives asynchronously and is set only on success. Failure or cancel leaves
        // the image view without a bitmap.
        FrescoUtil.getInstance().loadImageBitmap(imgurl, new FrescoUtil.FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri dataSource, Bitmap bitmap) {
                iv_pimage.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(Uri imageUri, Throwable throwable) {

            }

            @Override
            public void onCancel(Uri imageUri) {

            }
        });
        String title=map.get("title");
        String nickname=map.get("nickname");
        String id=map.get("id");
        String type=map.get("type");
        // Types 4, 5, 12 and 21 to 24 show the title, or hide the title view when the title is
        // empty. Types 1, 2, 6 and 7 build a fixed sentence around nickname. Any other type keeps
        // whatever text the layout inflates with.
        if ("4".equals(map.get("type"))) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
        } else if ("1".equals(map.get("type"))) {
            //拍卖
            titleView.setText(nickname + " 作品正在拍卖中！去围观~");
        } else if ("2".equals(map.get("type"))) {
            //出售
            titleView.setText(nickname + " 作品正在出售中！去围观~");
        } else if ("5".equals(map.get("type"))) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
        } else if ("6".equals(map.get("type"))) {
            //鉴定
            titleView.setText(nickname + " 作品求鉴定！快去掌眼~");
        } else if ("7".equals(map.get("type"))) {
            //赏作品点赞标题
            titleView.setText(nickname + " 作品欣赏！求点赞~");
        } else if ("21".equals(map.get("type")) || "22".equals(map.get("type"))
                || "23".equals(map.get("type")) || "24".equals(map.get("type"))) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }else if("12".equals(map.get("type"))){
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
        // The slide's id, type and title are stored on the listener at build time, so a tap uses
        // the values of the map this view was built from.
        iv_pimage.setOnClickListener(new pimageClick(id,type,title));
        return view;
    }
    /**
     * On a tap the type string is parsed as an int. A null or non-numeric type throws inside the
     * try, so the tap does nothing.
     */
    class pimageClick implements View.OnClickListener{
        String id;
        String type;
        String title;
        public pimageClick(String id,String type,String title){
            this.id=id;
            this.type=type;
            this.title=title;
        }

        @Override
        public void onClick(View v) {
            try{
                int infoType=Integer.valueOf(type);
                TalkartStartUtil.startActivity(context, infoType, id);
            }catch (Exception e){

            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The banner row always reports view type 1.
        return 1;
    }
}
