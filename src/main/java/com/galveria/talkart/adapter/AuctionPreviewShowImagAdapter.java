/*
 * Pages through a list of picture records, building one full-size Fresco image view per page. The
 * action string picks which shared list singleton supplies the records, and it also picks which
 * big-image activity a tap opens. The tap passes the page position and the stored count, with
 * request code 1000. After a data change, notifyDataSetChanged and getItemPosition work as a pair
 * so that existing pages are rebuilt rather than kept.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionPreviewShowBigImage2Activity;
import com.galveria.talkart.activity.AuctionPreviewShowBigImageActivity;
import com.galveria.talkart.data.AuctionPreviewShowByIdListData;
import com.galveria.talkart.data.AuctionPreviewShowListData;
import com.galveria.talkart.utils.PathUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuctionPreviewShowImagAdapter extends PagerAdapter {
    private String action;
    /**
     * Fetched once in the constructor; getCount and instantiateItem both read this reference.
     */
    private ArrayList<Map<String, Object>> data;
    private String initCount;
    private Activity activity;
    /**
     * Number of getItemPosition calls left that must still answer POSITION_NONE after the latest
     * notifyDataSetChanged.
     */
    private int mChildCount = 0;
    private GenericDraweeHierarchyBuilder hierarchyBuilder;
    Map<Integer, View> mapView = new HashMap<Integer, View>();


    public AuctionPreviewShowImagAdapter(Activity activity, String action) {
        // Only the exact string "show_id" picks the by-id list; any other value picks the general
        // list, and a null action throws NullPointerException.
        if (action.equals("show_id")){
            this.data = AuctionPreviewShowByIdListData.instance.getAuctionPreviewShowList();
        }else {
            this.data = AuctionPreviewShowListData.instance.getAuctionPreviewShowList();
        }
        this.activity = activity;
        this.action = action;
    }

    public void setCount(String count) {
        this.initCount = count;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Clears the position-to-view map first. destroyItem still removes the pages created before
     * the refresh, since it uses the view the pager passes in.
     */
    public void refreshPagerAdapter() {
        mapView.clear();
        notifyDataSetChanged();
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Map map = data.get(position);
        // Each record needs non-null "picture" and "id" values, otherwise toString throws
        // NullPointerException.
        final String picture = map.get("picture").toString();
        final String picID = map.get("id").toString();
        SimpleDraweeView im = null;

        if (picture != null) {
            im = new SimpleDraweeView(activity);
            im.setBackgroundColor(activity.getResources().getColor(R.color.black));
            final GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(activity.getResources());
            // FIT_CENTER on both the image and the placeholder keeps the whole picture visible,
            // letterboxed on the black background.
            hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            hierarchyBuilder.setPlaceholderImage(R.drawable.icon_object);
            hierarchyBuilder.setFailureImage(R.drawable.icon_object);
            im.setHierarchy(hierarchyBuilder.build());
            im.setImageURI(Uri.parse(PathUtil.getUrlPath64(picture)));
            im.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            // Keeps the view in this map, keyed by position.
            mapView.put(position, im);
            im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    if (action.equals("show_id")){
                        intent.setClass(activity, AuctionPreviewShowBigImage2Activity.class);
                    }else {
                        intent.setClass(activity, AuctionPreviewShowBigImageActivity.class);
                    }
                    intent.putExtra("count",initCount);
                    // position is the final parameter captured by this listener, so each page
                    // reports its own index.
                    intent.putExtra("position", position);
                    activity.startActivityForResult(intent, 1000);
                }
            });
            container.addView(im, -1, -1);
        }
        return im;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view passed in as the object argument, whether or not the map still has it.
        if (object != null) {
            container.removeView((View) object);
        }
    }

    public void notifyDataSetChanged() {
        // Loads the counter with the item count before the base call, because the pager answers
        // that call by asking getItemPosition about each of its current pages.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    public int getItemPosition(Object object) {
        // Example: with 3 items the counter starts at 3, so the next 3 calls return POSITION_NONE
        // and those pages are destroyed and rebuilt; later calls fall back to the default answer,
        // which keeps the page.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
