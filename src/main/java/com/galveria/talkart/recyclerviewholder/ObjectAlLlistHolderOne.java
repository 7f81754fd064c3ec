/*
 * Binds a list item with one picture. After the base class binds the shared fields, the picture
 * frame is resized from the "wpic" and "hpic" entries so it keeps their width-to-height ratio, and
 * the first entry of "pictures" is loaded into it.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Map;

public class ObjectAlLlistHolderOne extends ObjectAllListBaseViewHolder  {

    private SimpleDraweeView image1;

    public ObjectAlLlistHolderOne( View itemView, Activity context, Handler handler, RecyclerView.Adapter adapter) {
        super(itemView, context, handler,adapter);
    }

    @Override
    public void initView() {
        super.initView();

        image1 = itemView.findViewById(R.id.image1);
    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> map) {
        super.setData(holder, map);

        ObjectAlLlistHolderOne usermainholder = (ObjectAlLlistHolderOne) holder;

        //根据图片大小显示图片框大小
        float wpic=0;
        // Each size goes through String.valueOf, so a number or a numeric string both parse; a
        // non-numeric value, including a present key mapped to null, throws NumberFormatException.
        if(map.containsKey("wpic"))
        {
            wpic = Float.parseFloat(String.valueOf(map.get("wpic")));
        }
        float hpic=0;
        if(map.containsKey("hpic"))
        {
            hpic = Float.parseFloat(String.valueOf(map.get("hpic")));
        }
        // If either size is missing or zero, the layout params are left as they are.
        if(wpic !=0 && hpic!=0){
            ViewGroup.LayoutParams params=usermainholder.image1.getLayoutParams();
            int maxPic = DensityUtils.dip2px(context,175);

            // The longer side gets maxPic and the other side is scaled by the ratio; for example
            // wpic 800, hpic 400 and a maxPic of 525 give width 525 and height (int)(0.5*525) =
            // 262. Equal sides take the else branch, and both become maxPic.
            if(wpic>hpic){
                params.width=maxPic;
                params.height=(int)((hpic/wpic)*maxPic);
            }else{
                params.width=(int)((wpic/hpic)*maxPic);
                params.height=maxPic;
            }
            usermainholder.image1.setLayoutParams(params);
        }

        ArrayList<String> orderImages = (ArrayList<String>) map.get("pictures");

        loadPics(usermainholder.image1,0,orderImages,1);
    }
}
