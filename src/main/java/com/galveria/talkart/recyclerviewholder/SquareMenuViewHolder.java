/*
 * Builds the square feed's header row: an auto-advancing news carousel with one indicator dot per
 * item, and a strip of four square menu cells. setData reads the news_list entry of the row data.
 * A non-empty list feeds setNewsFlow, which wires SquareNewsAdapter, the dots and the switch
 * listener before starting the flow's timer, while an empty or missing list hides the carousel.
 * setSquareMenu runs in both cases. Tapping a carousel page starts an activity chosen from the
 * entry's type and id.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.LogCabinActivity;
import com.galveria.talkart.activity.ObjectShowActivity;
import com.galveria.talkart.activity.TalkartNews2Activity;
import com.galveria.talkart.customview.ViewFlow;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Map;

public class SquareMenuViewHolder extends BaseRecyclerViewHolder {

    private LinearLayout ll_square_new_menu;
    private ViewFlow vf_square_new_stick_flow;
    private LinearLayout ll_square_new_stick_flow_index;
    /**
     * Set in the constructor before initView, which reads it to find the child views.
     */
    private View itemView;
    private TextView tv_square_new_menu_arc;

    public SquareMenuViewHolder(View itemView, Activity activity, RecyclerView.Adapter adapter) {
        super(itemView, activity, adapter);
        this.itemView = itemView;
        initView();
    }

    @Override
    public void initView() {
        vf_square_new_stick_flow = (ViewFlow)itemView.findViewById(R.id.vf_square_new_stick_flow);
        ll_square_new_stick_flow_index = (LinearLayout)itemView.findViewById(R.id.ll_square_new_stick_flow_index);
        tv_square_new_menu_arc = (TextView)itemView.findViewById(R.id.tv_square_new_menu_arc);
        ll_square_new_menu = (LinearLayout)itemView.findViewById(R.id.ll_square_new_menu);
    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> mapData) {
        final ArrayList<Map<String,Object>> newsList = (ArrayList<Map<String, Object>>) mapData.get("news_list");
        SquareMenuViewHolder mHolder = (SquareMenuViewHolder)holder;
        // A null list and a list of size 0 both hide the carousel; setNewsFlow needs at least one
        // item, because SquareNewsAdapter takes positions modulo the list size.
        if(newsList != null && newsList.size() != 0){
            setNewsFlow(newsList, mHolder);
        }else {
            mHolder.vf_square_new_stick_flow.setVisibility(View.GONE);
        }
        setSquareMenu(newsList,mHolder);
    }



    private void setSquareMenu(ArrayList<Map<String, Object>> newsList, SquareMenuViewHolder mHolder){
        // Cells are removed first so that rebinding a recycled row does not stack another set of
        // four.
        mHolder.ll_square_new_menu.removeAllViews();
        // context comes from the base holder and exposes getWindowManager. Each cell is a quarter
        // of the display width and is made square by the layout params below; for example, 1080 px
        // gives 270 px cells.
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        int childViewWidth = width/4;
        for(int i=0;i<4;i++){
            View item_menu = View.inflate(context, R.layout.item_square_new_menu, null);
            DensityUtils.applyFont(context,item_menu);
            ImageView iv_square_new_menu_img = (ImageView)item_menu.findViewById(R.id.iv_square_new_menu_img);
            TextView tv_square_new_menu_name = (TextView)item_menu.findViewById(R.id.tv_square_new_menu_name);
            item_menu.setLayoutParams(new LinearLayout.LayoutParams(childViewWidth, childViewWidth));
            mHolder.ll_square_new_menu.addView(item_menu);
        }
    }

    private void setNewsFlow(final ArrayList<Map<String, Object>> newsList, SquareMenuViewHolder mHolder){
        mHolder.vf_square_new_stick_flow.setVisibility(View.VISIBLE);
        final int length = newsList.size();
        mHolder.vf_square_new_stick_flow.setAdapter(new SquareNewsAdapter(context,newsList));
        mHolder.vf_square_new_stick_flow.setmSideBuffer(length);
        mHolder.vf_square_new_stick_flow.setTimeSpan(4500);
        mHolder.vf_square_new_stick_flow.setSelection(0);
        // Old dots are cleared before one dot per item is added, so the dot count matches the
        // current list length.
        mHolder.ll_square_new_stick_flow_index.removeAllViews();
        final ImageView[] imageViews = new ImageView[length];
        for(int i=0;i<length;i++){
            ImageView imageView = new ImageView(context);
            // Dots are 5dp square with 10 px margins on the left and right, since setMargins takes
            // raw pixels; the first dot starts selected to match setSelection(0).
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(context,5), DensityUtils.dp2px(context,5));
            params.setMargins(10,0,10,0);
            imageView.setLayoutParams(params);
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.image_viewpager_index_pitch);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.page_unfocused);
            }
            mHolder.ll_square_new_stick_flow_index.addView(imageViews[i]);
        }
        mHolder.vf_square_new_stick_flow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

            @Override
            public void onSwitched(View view, int position) {
                // Positions can run past the list size because the adapter reports
                // Integer.MAX_VALUE items, so position % length picks the dot. With 3 items,
                // position 7 selects dot 1 and every other dot is reset to unfocused.
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[position % imageViews.length].setBackgroundResource(R.drawable.image_viewpager_index_pitch);
                    //不是当前选中的page，其小圆点设置为未选中的状态
                    if (position % imageViews.length != i)
                        imageViews[i].setBackgroundResource(R.drawable.page_unfocused);
                }
            }
        });
        mHolder.vf_square_new_stick_flow.startAutoFlowTimer();
    }

    class SquareNewsAdapter extends BaseAdapter {
        ArrayList<Map<String, Object>> recommendedData;

        public SquareNewsAdapter(Context context, ArrayList<Map<String, Object>> recommendedData) {
            this.recommendedData = recommendedData;
        }

        @Override
        public int getCount() {
            // Reporting Integer.MAX_VALUE items lets the flow keep advancing, and getView wraps
            // each position back onto the list with a modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder hodler = null;
            // Reuses convertView and its tagged viewHolder when one is given, and inflates and
            // tags a new page only when convertView is null.
            View vi = convertView;
            if (vi == null) {
                hodler = new viewHolder();
                vi = View.inflate(context, R.layout.square_stick_vlayout, null);

                hodler.v_pimage = (ImageView) vi.findViewById(R.id.v_pimage);
                vi.setTag(hodler);
                hodler.tv_pimage_title = (TextView) vi.findViewById(R.id.tv_pimage_title);
            } else {
                hodler = (viewHolder) vi.getTag();
            }
            DensityUtils.applyFont(context, vi);

            Map<String, Object> childMap = recommendedData.get(position % recommendedData.size());
            final String title = (String) childMap.get("title");
            String url = (String) childMap.get("url");
            String nickname = (String) childMap.get("nickname");
            final String type = (String) childMap.get("type");
            // Types 4 and 5 show the title, or hide the title view when the title is empty; types
            // 1, 2, 6 and 7 show the nickname followed by a fixed phrase for that type.
            if ("4".equals(type)) {
                if (!TextUtils.isEmpty(title)) {
                    hodler.tv_pimage_title.setText(title);
                } else {
                    hodler.tv_pimage_title.setVisibility(View.GONE);
                }
            } else if ("1".equals(type)) {
                hodler.tv_pimage_title.setText(nickname + " 作品正在拍卖中！去围观~");
            } else if ("2".equals(type)) {
                hodler.tv_pimage_title.setText(nickname + " 作品正在出售中！去围观~");
            } else if ("5".equals(type)) {
                if (!TextUtils.isEmpty(title)) {
                    hodler.tv_pimage_title.setText(title);
                } else {
                    hodler.tv_pimage_title.setVisibility(View.GONE);
                }
            } else if ("6".equals(type)) {
                hodler.tv_pimage_title.setText(nickname + " 作品求鉴定！快去掌眼~");
            } else if ("7".equals(type)) {
                hodler.tv_pimage_title.setText(nickname + " 作品欣赏！求点赞~");
            }
            final String id = (String) childMap.get("id");

            // Type 4 opens TalkartNews2Activity with the id and any title. Type 5 opens
            // LogCabinActivity only when the id is woodroom, clearing the activities above it.
            // Every other type, null included, opens ObjectShowActivity with action and key_id in
            // a new task. The ObjectShowActivity intent is built up front but used only in that
            // last branch.
            vi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ObjectShowActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (type != null && type.equals("4")) {
                        Intent intent2 = new Intent(context, TalkartNews2Activity.class);
                        if (!TextUtils.isEmpty(title)) {
                            intent2.putExtra("title", title);
                        }
                        intent2.putExtra("id", id);
                        context.startActivity(intent2);
                    } else if (type != null && type.equals("5")) {
                        if (id.equals("woodroom")) {
                            Intent wintent = new Intent(context, LogCabinActivity.class);
                            wintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(wintent);
                        }
                    } else {
                        intent.putExtra("action", type);
                        intent.putExtra("key_id", id);
                        context.startActivity(intent);
                    }
                }
            });
            return vi;
        }

        class viewHolder {
            ImageView v_pimage;
            TextView tv_pimage_title;
        }
    }
}
