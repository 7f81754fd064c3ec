/*
 * Builds the page views for a looping banner. initBannerView makes one view per entry, plus a copy
 * of the last entry in front and a copy of the first at the end. getNewsViews fills each view from
 * a string map: it loads the image from "url" asynchronously and picks the caption from "type",
 * "title" and "nickname". It then attaches a pimageClick that opens a screen from "type" and "id".
 */
package com.galveria.talkart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BannerUtil {
    private List<View> list;


    /**
     * For num entries this returns num + 2 views; with A, B, C the order is C, A, B, C, A. Each
     * copy is a separately inflated view. An empty list fails at news_list.get(-1) with an
     * IndexOutOfBoundsException.
     */
    public static List<View> initBannerView(Context mContext,
                                            List<Map<String, String>> news_list) {
        List<View> list = new ArrayList<>();
        int num = news_list.size();
        // 首尾各多加一页，用于循环滚动
        for (int i = 0; i <= (num + 1); i++) {
            if (i == 0) {
                View v = getNewsViews(mContext, news_list.get(num - 1));
                list.add(v);
            } else if (i == (num + 1)) {
                View v = getNewsViews(mContext, news_list.get(0));
                list.add(v);
            } else {
                View v = getNewsViews(mContext, news_list.get(i - 1));
                list.add(v);
            }
        };
        return list;
    }

    private static View getNewsViews(final Context mContext,
                                     Map<String, String> map) {
        View v = View.inflate(mContext, R.layout.square_stick_vlayout, null);
        final ImageView iv_pimage = (ImageView) v.findViewById(R.id.iv_pimage);
        // The height is 0.5125 of the width DensityUtils.getWidth reports, truncated by the cast;
        // 1080 gives 553.5, stored as 553.
        int h = (int) (DensityUtils.getWidth(mContext) * 0.5125);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                h);
        iv_pimage.setLayoutParams(params);
        TextView tv_pimage_title = (TextView) v
                .findViewById(R.id.tv_pimage_title);
        DensityUtils.applyFont(mContext,tv_pimage_title);
        String url = map.get("url");
        // The bitmap arrives later. If loading is cancelled or fails, the image view keeps
        // whatever the inflated layout gave it.
        FrescoUtil.getInstance().loadImageBitmap(url, new FrescoUtil.FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri uri, Bitmap bitmap) {
                iv_pimage.setImageBitmap(bitmap);
            }

            @Override
            public void onCancel(Uri uri) {

            }

            @Override
            public void onFailure(Uri uri, Throwable throwable) {

            }
        });
        String title = map.get("title");
        String nickname = map.get("nickname");
        String id = map.get("id");
        String type = map.get("type");
        // Types 4, 5, 12 and 21 to 24 show the title, or hide the caption when the title is empty.
        // Types 1, 2, 6 and 7 put the nickname before a fixed message. Any other type leaves the
        // caption as the layout set it.
        if ("4".equals(map.get("type"))) {
            if (!TextUtils.isEmpty(title)) {
                tv_pimage_title.setText(title);
            } else {
                tv_pimage_title.setVisibility(View.GONE);
            }
        } else if ("1".equals(map.get("type"))) {// 作品正在拍卖中
            tv_pimage_title.setText(nickname
                    + " 作品正在拍卖中！去围观~");
        } else if ("2".equals(map.get("type"))) {// 作品正在出售
            tv_pimage_title.setText(nickname
                    + " 作品正在出售中！去围观~");
        } else if ("5".equals(map.get("type"))) {
            if (!TextUtils.isEmpty(title)) {
                tv_pimage_title.setText(title);
            } else {
                tv_pimage_title.setVisibility(View.GONE);
            }
        } else if ("6".equals(map.get("type"))) {// 正在求鉴定
            tv_pimage_title.setText(nickname
                    + " 作品求鉴定！快去掌眼~");
        } else if ("7".equals(map.get("type"))) {// 作品欣赏
            tv_pimage_title.setText(nickname
                    + " 作品欣赏！求点赞~");
        } else if ("21".equals(map.get("type"))
                || "22".equals(map.get("type"))
                || "23".equals(map.get("type"))
                || "24".equals(map.get("type"))) {
            if (!TextUtils.isEmpty(title)) {
                tv_pimage_title.setText(title);
            } else {
                tv_pimage_title.setVisibility(View.GONE);
            }

        } else if ("12".equals(map.get("type"))) {
            if (!TextUtils.isEmpty(title)) {
                tv_pimage_title.setText(title);
            } else {
                tv_pimage_title.setVisibility(View.GONE);
            }
        }
        // The listener keeps the raw strings from the map, so the type is only parsed when the
        // image is tapped.
        iv_pimage.setOnClickListener(new pimageClick(mContext,id, type, title));
        return v;
    }
    static class pimageClick implements View.OnClickListener{
        String id, type, title;
        Context context;
        public pimageClick(Context context,String id, String type, String title) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            try {
                // A null or non-numeric type, or any exception from starting the screen, is
                // swallowed, so the tap then does nothing.
                int typeInt = Integer.valueOf(type);
                TalkartStartUtil.startActivity(context, typeInt, id);
            } catch (Exception e) {

            }
        }
    }
}
