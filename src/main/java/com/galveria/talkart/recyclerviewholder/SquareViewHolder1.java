/*
 * Square item variant for a single picture. On each bind it sizes image1 to keep the picture's
 * reported aspect ratio inside a 175dp box and loads the first path through getUrlPath32. A tap
 * opens ShowBigImageActivity on the whole list.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.ShowBigImageActivity;
import com.galveria.talkart.adapter.SquareAdapter;
import com.galveria.talkart.mvp.model.SquareModel;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 广场1图
 */

public class SquareViewHolder1 extends SquareBaseHolder {

    SimpleDraweeView image1;

    /**
     * 含有一张图的ViewHolder
     * @param itemView 广场的item
     * @param context  上下文
     * @param squareAdapter  适配器
     */
    public SquareViewHolder1(View itemView, Activity context, SquareAdapter squareAdapter) {

        super(itemView,context,squareAdapter);
    }

    @Override
    public void initViews() {
        image1 = (SimpleDraweeView) itemView.findViewById(R.id.image1);
    }


    /**
     * 依据返回的宽高进行处理
     * @param model
     */
    @Override
    public void setImages(SquareModel model) {

        // Any exception, such as a non-numeric wpic or hpic or an empty picture list, is caught
        // and printed. Steps already done stay, and the rest is skipped.
        try {
            float wpic = Float.valueOf(model.getWpic());
            float hpic = Float.valueOf(model.getHpic());
            int width = DensityUtils.dip2px(context, 175.0F);
            ViewGroup.LayoutParams layoutParams = image1.getLayoutParams();

            // The longer side is fixed at width and the shorter one is scaled. With width 350px,
            // wpic 400 and hpic 200 gives 350 by 175, while wpic 200 and hpic 400 gives 175 by
            // 350. Equal sides take the else branch and give a square.
            if (wpic > hpic) {
                layoutParams.width = width;
                layoutParams.height = (int) (width * hpic / wpic);
            } else {
                layoutParams.height = width;
                layoutParams.width = (int) (width * wpic / hpic);
            }

            //设置宽高
            image1.setLayoutParams(layoutParams);
            final ArrayList<String> paths = (ArrayList<String>) model.getPic();
            Uri uri = Uri.parse(PathUtil.getUrlPath32(paths.get(0)));
            // FIT_CENTER shows the whole picture inside the box computed above.
            image1.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            image1.setImageURI(uri);

            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets the full path list, starting index 0 and the level string
                    // "/32_", with CLEAR_TOP set on the intent.
                    Intent intent = new Intent(context, ShowBigImageActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("list", paths);
                    intent.putExtra("level", "/32_");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
