/*
 * Builds the top block of the exhibition home list: a rotating banner, four shortcut entries, and
 * horizontal "hot" and "to begin" rows. The constructor applies the font and then wires every view
 * and click handler once through initView, so they survive rebinding. setData is called on each
 * bind with three lists of string maps and only shows, hides and fills views, making new adapters
 * each time. Each "more" link opens ExhibitionSortActivity with a "type" extra that selects the
 * list to show.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.com.youth.banner.Banner;
import com.com.youth.banner.indicator.circlenavigator.CircleNavigator2;
import com.com.youth.banner.listener.OnBannerListener;
import com.com.youth.banner.transformer.ABaseTransformer;
import com.galveria.talkart.R;
import com.galveria.talkart.customview.recyclermanager.WrapContentLinearLayoutManager;
import com.galveria.talkart.exhibition.utils.GlideImageLoader;
import com.galveria.talkart.exhibition.view.activity.ExhibitionDateActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionHotActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionNearActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionSortActivity;
import com.galveria.talkart.exhibition.view.adapter.ExMainTopAdapter;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 展览馆 -- 首页顶部item布局
 */

public class ExMainTopMenuHolder extends RecyclerView.ViewHolder {

    /**
     * Used to start every activity from the click handlers and to resolve colors and sizes; the
     * calendar shortcut casts it to Activity, so the holder must be built with an Activity
     * context.
     */
    private Context context;
    private Banner banner_ex_main_top;
    private TextView tv_ex_main_top_hot_title;
    private TextView tv_ex_main_top_hot_more;
    private LinearLayout ll_ex_main_top_lable_1;
    private LinearLayout ll_ex_main_top_lable_2;
    private LinearLayout ll_ex_main_top_lable_3;
    private LinearLayout ll_ex_main_top_lable_4;
    private RecyclerView rv_ex_main_top_hot_list;
    private View v_ex_main_top_hot_line;
    private RelativeLayout rl_ex_main_top_hot;
    private TextView tv_ex_main_top_tobegin_title;
    private TextView tv_ex_main_top_tobegin_more;
    private TextView tv_ex_main_top_being_more;
    private RelativeLayout rl_ex_main_top_tobegin;
    private RecyclerView rv_ex_main_top_tobegin_list;
    private View v_ex_main_top_tobegin_line;

    public ExMainTopMenuHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // 设置字体（分辨率）
        DensityUtils.applyFont(context, itemView);
        // Runs after the font pass, so all view lookups, layout managers and listeners are set
        // once per holder rather than once per bind.
        initView();
    }

    private void initView() {
        banner_ex_main_top = itemView.findViewById(R.id.banner_ex_main_top);// 轮播图

        // 分类
        ll_ex_main_top_lable_1 = itemView.findViewById(R.id.ll_ex_main_top_lable_1);
        // The first three shortcuts start their activity straight from the stored context with no
        // extras.
        ll_ex_main_top_lable_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ExhibitionSortActivity.class);
                context.startActivity(intent);
            }
        });

        // 附近
        ll_ex_main_top_lable_2 = itemView.findViewById(R.id.ll_ex_main_top_lable_2);
        ll_ex_main_top_lable_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ExhibitionNearActivity.class);
                context.startActivity(intent);
            }
        });

        // 热点
        ll_ex_main_top_lable_3 = itemView.findViewById(R.id.ll_ex_main_top_lable_3);
        ll_ex_main_top_lable_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ExhibitionHotActivity.class);
                context.startActivity(intent);
            }
        });

        // 日历
        ll_ex_main_top_lable_4 = itemView.findViewById(R.id.ll_ex_main_top_lable_4);
        ll_ex_main_top_lable_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The calendar shortcut goes through the verification helper first, and
                // ExhibitionDateActivity is started only from its callback; a non-Activity context
                // makes the cast throw ClassCastException on click.
                TalkartVerificationUtil.getInstance().verification((Activity) context, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Intent intent = new Intent(context, ExhibitionDateActivity.class);
                        context.startActivity(intent);
                    }
                });

            }
        });

        v_ex_main_top_hot_line = itemView.findViewById(R.id.v_ex_main_top_hot_line);
        rl_ex_main_top_hot = itemView.findViewById(R.id.rl_ex_main_top_hot);

        tv_ex_main_top_hot_title = itemView.findViewById(R.id.tv_ex_main_top_hot_title);// 热门标题

        // 热门更多
        tv_ex_main_top_hot_more = itemView.findViewById(R.id.tv_ex_main_top_hot_more);
        // The "hot" extra asks ExhibitionSortActivity for the hot list; the other "more" links
        // send "tobegin" and "starting".
        tv_ex_main_top_hot_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ExhibitionSortActivity.class);
                intent.putExtra("type", "hot");
                context.startActivity(intent);
            }
        });

        rv_ex_main_top_hot_list = itemView.findViewById(R.id.rv_ex_main_top_hot_list);// 热门列表
        // Horizontal, non-reversed layout; the decoration adds 10dp, converted to pixels, after
        // each item.
        rv_ex_main_top_hot_list.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv_ex_main_top_hot_list.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(context, 10)));

        v_ex_main_top_tobegin_line = itemView.findViewById(R.id.v_ex_main_top_tobegin_line);
        rl_ex_main_top_tobegin = itemView.findViewById(R.id.rl_ex_main_top_tobegin);

        tv_ex_main_top_tobegin_title = itemView.findViewById(R.id.tv_ex_main_top_tobegin_title);// 即将开始标题

        // 即将开始更多
        tv_ex_main_top_tobegin_more = itemView.findViewById(R.id.tv_ex_main_top_tobegin_more);
        tv_ex_main_top_tobegin_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ExhibitionSortActivity.class);
                intent.putExtra("type", "tobegin");// 即将
                context.startActivity(intent);
            }
        });

        // 正在进行更多
        tv_ex_main_top_being_more = itemView.findViewById(R.id.tv_ex_main_top_being_more);
        // The "in progress" link has no list of its own in this holder; it only opens the sort
        // screen with "starting".
        tv_ex_main_top_being_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ExhibitionSortActivity.class);
                intent.putExtra("type", "starting"); // 正在进行
                context.startActivity(intent);
            }
        });

        rv_ex_main_top_tobegin_list = itemView.findViewById(R.id.rv_ex_main_top_tobegin_list);// 即将开始列表
        // Same setup as the hot list: horizontal layout plus the 10dp right-hand gap.
        rv_ex_main_top_tobegin_list.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv_ex_main_top_tobegin_list.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(context, 10)));
    }

    /**
     * Null and empty lists are treated alike and hide their whole section, so a caller may pass
     * null for data it lacks.
     */
    public void setData(final ArrayList<HashMap<String, String>> mainTestimonialList,
                        final ArrayList<HashMap<String, String>> mainHotList,
                        final ArrayList<HashMap<String, String>> mainTobeginList) {
        // 轮播图
        if (null == mainTestimonialList || mainTestimonialList.size() == 0) {
            banner_ex_main_top.setVisibility(View.GONE);
        } else {
            banner_ex_main_top.setVisibility(View.VISIBLE);
            // 指示器
            CircleNavigator2 circleNavigator2 = new CircleNavigator2(context);
            // One indicator circle per banner entry, e.g. three maps give three circles.
            circleNavigator2.setCircleCount(mainTestimonialList.size());
            circleNavigator2.setCircleColor(ContextCompat.getColor(context, R.color.shuohua_huang));

            // The map list itself is the image source; slides switch every 5000 ms with the
            // ABaseTransformer animation, and start is called after the navigator is attached.
            banner_ex_main_top.setImages(mainTestimonialList)
                    .setDelayTime(5000)
                    .setBannerAnimation(ABaseTransformer.class)
                    .setImageLoader(new GlideImageLoader())
                    .setNavigator(circleNavigator2) // 指示器
                    .start();
            // 图片点击事件
            banner_ex_main_top.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    HashMap<String, String> hashMap = mainTestimonialList.get(position);
                    String name = hashMap.get("title");
                }
            });

            // 轮播图点击事件
            banner_ex_main_top.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // position indexes mainTestimonialList; a null map returns early, otherwise
                    // its "id" and parsed "type" go to TalkartStartUtil.
                    HashMap<String, String> hashMap = mainTestimonialList.get(position);
                    if (null == hashMap) return;
                    String id = hashMap.get("id");
                    String type = hashMap.get("type");
                    // A missing or non-numeric "type", e.g. "abc", makes Integer.valueOf throw
                    // NumberFormatException, which is caught and printed, so the tap opens
                    // nothing.
                    try {
                        int type_int = Integer.valueOf(type);
                        TalkartStartUtil.startActivity(context, type_int, id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // 热门
        if (null != mainHotList && mainHotList.size() != 0) {
            // The header row, divider and list are shown or hidden together; the adapter is
            // rebuilt with mode 1 on every call.
            v_ex_main_top_hot_line.setVisibility(View.VISIBLE);
            rl_ex_main_top_hot.setVisibility(View.VISIBLE);
            ExMainTopAdapter adapter = new ExMainTopAdapter(context, mainHotList, 1);
            rv_ex_main_top_hot_list.setAdapter(adapter);
            rv_ex_main_top_hot_list.setVisibility(View.VISIBLE);
        } else {
            rv_ex_main_top_hot_list.setVisibility(View.GONE);
            v_ex_main_top_hot_line.setVisibility(View.GONE);
            rl_ex_main_top_hot.setVisibility(View.GONE);
        }

        if (null != mainTobeginList && mainTobeginList.size() != 0) {
            rl_ex_main_top_tobegin.setVisibility(View.VISIBLE);
            rv_ex_main_top_tobegin_list.setVisibility(View.VISIBLE);
            v_ex_main_top_tobegin_line.setVisibility(View.VISIBLE);
            // The to-begin list uses the same adapter class with mode 2.
            ExMainTopAdapter adapter1 = new ExMainTopAdapter(context, mainTobeginList, 2);
            rv_ex_main_top_tobegin_list.setAdapter(adapter1);
        } else {
            rv_ex_main_top_tobegin_list.setVisibility(View.GONE);
            v_ex_main_top_tobegin_line.setVisibility(View.GONE);
            rl_ex_main_top_tobegin.setVisibility(View.GONE);
        }
    }

    /**
     * RecyclerView 间隔
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap width in pixels, already converted from dp by the caller.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        /**
         * @param outRect 当前itemView的偏移量
         * @param view itemView
         * @param parent RecycleView
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the right edge gets the gap, so in these horizontal lists every item, the last
            // one included, is followed by the space; the other edges are left unchanged.
            outRect.right = space;
        }
    }
}
