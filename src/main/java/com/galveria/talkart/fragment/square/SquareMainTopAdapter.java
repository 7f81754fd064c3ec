/*
 * Grid-based vlayout adapter for one block of menu items on the square page, built from a single
 * MainMenuBean whose item list gives one cell per entry. The constructor picks a GridLayoutHelper
 * setup per viewType. Type 6 is the icon menu, type 7 a one-column banner list, and any other
 * value, 8 included, a multi-column grid with gap and padding. The block background is a solid
 * colour, or, when the bean carries a background image URL, bind listeners that load that image.
 * onBindViewHolder routes each position by the same viewType to one of three binders. Each binder
 * loads the item picture with Fresco and wires a click that packs the item's fields into a Bundle
 * for TalkartStartUtil, going through verification first when isLogin is 1.
 */
package com.galveria.talkart.fragment.square;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.works.model.MainMenuBean;
import com.galveria.talkart.works.model.SquareMenuBean;
import com.galveria.talkart.works.view.widget.SquareMenuSimpleDraweeView;
import com.galveria.talkart.works.view.widget.TalkartMainMenuView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 广场主页
 */
public class SquareMainTopAdapter extends DelegateAdapter.Adapter<SquareMainBaseHolder> {

    private Activity context;
    /**
     * One entry per grid cell; the binders index this list directly with the adapter position.
     */
    private List<SquareMenuBean> menuData;//数据集
    /**
     * A non-empty value makes the block background an image instead of bgColor.
     */
    private String bgimg;
    private int viewType;
    private String bgColor;
    /**
     * Built once in the constructor; onCreateLayoutHelper hands back this same instance each time.
     */
    private GridLayoutHelper gridLayoutHelper;


    public SquareMainTopAdapter(Activity context, MainMenuBean bean, int viewType) {
        this.viewType = viewType;
        this.context = context;
        menuData = bean.getMenuBeanList();
        bgimg = bean.getBgimg();
        bgColor = bean.getBgcolor();
        // Type 6 has 10dp top and bottom padding converted through dip2px, no side padding and no
        // gap.
        if (viewType == 6) {
            // GridLayoutHelper's constructor argument is the span count, so getRows here sets how
            // many cells share one row.
            gridLayoutHelper = new GridLayoutHelper(bean.getRows());
            // With auto-expand off, a last row holding fewer items than the span count keeps each
            // cell at one column's width instead of stretching the cells to fill the row.
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setPadding(0, DensityUtils.dip2px(MyApplication.getInstance(), 10), 0, DensityUtils.dip2px(MyApplication.getInstance(), 10));
            // TextUtils.isEmpty treats null and "" alike, so a missing image URL falls back to the
            // colour string, with R.color.white passed alongside it.
            if(TextUtils.isEmpty(bgimg)){
                gridLayoutHelper.setBgColor(TalkartColorUtil.getColorByString(context, bgColor, R.color.white));
            }else{
                // With an image, the listeners receive the URL instead of a colour; BindListener
                // loads it only if the background view vlayout passes in is a SimpleDraweeView.
                gridLayoutHelper.setLayoutViewBindListener(new BindListener(context, bgimg));
                gridLayoutHelper.setLayoutViewUnBindListener(new UnbindListener(bgimg));
            }
            gridLayoutHelper.setAutoExpand(false);
        } else if (viewType == 7) {
            gridLayoutHelper = new GridLayoutHelper(1);
            gridLayoutHelper.setPadding(DensityUtils.dip2px(MyApplication.getInstance(), bean.getLeft()), DensityUtils.dip2px(MyApplication.getInstance(), bean.getTop()),
                    DensityUtils.dip2px(MyApplication.getInstance(), bean.getLeft()), DensityUtils.dip2px(MyApplication.getInstance(), bean.getTop()));

            gridLayoutHelper.setGap(DensityUtils.dip2px(MyApplication.getInstance(), bean.getSpace()));
            // This line colour survives only when an image URL is present; when bgimg is empty,
            // the call below replaces it with bgColor.
            gridLayoutHelper.setBgColor(TalkartColorUtil.getColorByString(context, bean.getLinebg(), R.color.white));
            if(TextUtils.isEmpty(bgimg)){
                gridLayoutHelper.setBgColor(TalkartColorUtil.getColorByString(context, bgColor, R.color.white));
            }else{
                gridLayoutHelper.setLayoutViewBindListener(new BindListener(context, bgimg));
                gridLayoutHelper.setLayoutViewUnBindListener(new UnbindListener(bgimg));
            }
        } else {
            // Any other viewType, 8 included, uses getRows columns, a getSpace gap and symmetric
            // insets from getLeft and getTop, with the same colour-or-image background choice.
            gridLayoutHelper = new GridLayoutHelper(bean.getRows());
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setGap(DensityUtils.dip2px(MyApplication.getInstance(), bean.getSpace()));
            gridLayoutHelper.setPadding(DensityUtils.dip2px(MyApplication.getInstance(), bean.getLeft()), DensityUtils.dip2px(MyApplication.getInstance(), bean.getTop()),
                    DensityUtils.dip2px(MyApplication.getInstance(), bean.getLeft()), DensityUtils.dip2px(MyApplication.getInstance(), bean.getTop()));
            if(TextUtils.isEmpty(bgimg)){
                gridLayoutHelper.setBgColor(TalkartColorUtil.getColorByString(context, bgColor, R.color.white));
            }else{
                gridLayoutHelper.setLayoutViewBindListener(new BindListener(context, bgimg));
                gridLayoutHelper.setLayoutViewUnBindListener(new UnbindListener(bgimg));
            }
        }
    }

    @Override
    public void onBindViewHolder(SquareMainBaseHolder holder, int position) {
        // All cells of this block share the adapter's single viewType, so every position uses the
        // same binder; any value other than 6, 7 or 8 leaves the holder unbound.
        switch (viewType) {
            case 6:
                setImageMenuView(holder, position);
                break;
            case 7:
                setImageRecommendMenuView(holder, position);
                break;
            case 8:
                setLatestImageRecommendMenuView(holder, position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return gridLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // A null item list throws here and is reported as zero cells, so a bean without items
        // yields an empty block.
        try {
            return menuData.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public SquareMainBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType here is whatever getItemViewType returned, which is always the constructor's
        // value.
        View view;
        switch (viewType) {
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.item_square_menu, parent, false);
                return new SquareMainBaseHolder(view);
            case 7:
                // Type 7 builds its cell view in code instead of inflating a layout.
                TalkartMainMenuView talkartMainMenuView = new TalkartMainMenuView(context);
                return new SquareMainBaseHolder(talkartMainMenuView);
            case 8:
                view = LayoutInflater.from(context).inflate(R.layout.item_square_menu_img_2, parent, false);
                return new SquareMainBaseHolder(view);
            default:
                break;
        }
        return null;
    }

    /**
     * 生成最新图片推荐
     */
    private void setLatestImageRecommendMenuView(SquareMainBaseHolder holder, int i) {
        // Type 8 binder: the image view gets the bean's width and height before the picture is
        // set, and the title colour comes from getFontcolor with R.color.shuohua_gray_1 passed
        // alongside it.
        SquareMenuBean menuBean = menuData.get(i);
        SquareMenuSimpleDraweeView sd_square_menu_img = holder.itemView.findViewById(R.id.sd_square_menu_img);
        sd_square_menu_img.setSize(menuBean.getWidth(), menuBean.getHeight());
        final String picture = menuBean.getPicture();
        sd_square_menu_img.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse(picture)).build());
        TextView tv_square_menu_img = holder.itemView.findViewById(R.id.tv_square_menu_title);
        tv_square_menu_img.setText(menuBean.getTitle());
        tv_square_menu_img.setTextColor(TalkartColorUtil.getColorByString(context, menuBean.getFontcolor(), R.color.shuohua_gray_1));
        // Item fields are copied into final locals so the click listener and the nested
        // verification callback can capture them.
        final int infoType = menuBean.getType();
        final String res = menuBean.getRes();
        final String content = menuBean.getContent();
        final String congregation = menuBean.getCongregation();
        final String searchSort = menuBean.getSearchSort();
        final String infoid = menuBean.getId();
        final int isLogin = menuBean.getIsLogin();
        final String title = menuBean.getTitle();
        sd_square_menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two binders, isLogin is checked at click time inside one
                // listener; the outcome is the same: 1 goes through verification first, and any
                // other value starts the target directly.
                if (isLogin == 1) {
                    TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            // The six bundle keys are the same strings in all three binders;
                            // infoType and infoid are passed to TalkartStartUtil as separate
                            // arguments rather than inside the bundle.
                            Bundle bundle = new Bundle();
                            bundle.putString("res", res);
                            bundle.putString("searchSort", searchSort);
                            bundle.putString("content", content);
                            bundle.putString("congregation", congregation);
                            bundle.putInt("isLogin", isLogin);
                            bundle.putString("title", title);
                            TalkartStartUtil.startActivity(context, infoType, infoid, bundle);

                        }
                    });

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("res", res);
                    bundle.putString("searchSort", searchSort);
                    bundle.putString("content", content);
                    bundle.putString("congregation", congregation);
                    bundle.putInt("isLogin", isLogin);
                    bundle.putString("title", title);
                    TalkartStartUtil.startActivity(context, infoType, infoid, bundle);

                }

            }
        });

    }

    /**
     * 生成图片菜单
     */
    private void setImageMenuView(SquareMainBaseHolder holder, int i) {
        // Type 6 binder: a plain SimpleDraweeView with no size call, so the icon's size comes from
        // the inflated item layout.
        SquareMenuBean menuBean = menuData.get(i);
        final int infoType = menuBean.getType();
        final SimpleDraweeView sd_square_menu_img = holder.itemView.findViewById(R.id.sd_square_menu_img);
        TextView tv_square_menu_img = holder.itemView.findViewById(R.id.tv_square_menu_title);
        String picture = menuBean.getPicture();
        tv_square_menu_img.setText(menuBean.getTitle());
        // setAutoPlayAnimations(true) makes animated pictures start playing as soon as they load.
        sd_square_menu_img.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse(picture)).build());
        tv_square_menu_img.setTextColor(TalkartColorUtil.getColorByString(context, menuBean.getFontcolor(), R.color.shuohua_gray_1));

        final String res = menuBean.getRes();
        final String content = menuBean.getContent();
        final String congregation = menuBean.getCongregation();
        final String searchSort = menuBean.getSearchSort();
        final String infoid = menuBean.getId();
        final int isLogin = menuBean.getIsLogin();
        final String title = menuBean.getTitle();
        // When isLogin is 1, the click listener runs verification and opens the target only from
        // its callback.
        if (isLogin == 1) {
            sd_square_menu_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            Bundle bundle = new Bundle();
                            bundle.putString("res", res);
                            bundle.putString("searchSort", searchSort);
                            bundle.putString("content", content);
                            bundle.putString("congregation", congregation);
                            bundle.putInt("isLogin", isLogin);
                            bundle.putString("title", title);
                            TalkartStartUtil.startActivity(context, infoType, infoid, bundle);
                        }
                    });
                }
            });

        } else {
            sd_square_menu_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("res", res);
                    bundle.putString("searchSort", searchSort);
                    bundle.putString("content", content);
                    bundle.putString("congregation", congregation);
                    bundle.putInt("isLogin", isLogin);
                    bundle.putString("title", title);
                    TalkartStartUtil.startActivity(context, infoType, infoid, bundle);
                }
            });
        }
    }

    /**
     * Called with the block's background view whenever vlayout binds it; Fresco loads imgUrl into
     * that view only when it is a SimpleDraweeView, and any other view is left untouched.
     */
    private static class BindListener implements BaseLayoutHelper.LayoutViewBindListener {
        private String imgUrl;
        private String bgcolor;
        Context context;

        public BindListener(Context context,String imgUrl) {
            this.imgUrl = imgUrl;
            this.context = context;
        }

        @Override
        public void onBind(View view, BaseLayoutHelper helper) {
            if (view instanceof SimpleDraweeView) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse(imgUrl))
                        .build();
                ((SimpleDraweeView) view).setController(controller);

            }

        }
    }

    private static class UnbindListener implements BaseLayoutHelper.LayoutViewUnBindListener {
        private String imgUrl;

        public UnbindListener(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @Override
        public void onUnbind(View view, BaseLayoutHelper helper) {
        }
    }

    /**
     * 生成宣传图菜单
     */
    private void setImageRecommendMenuView(SquareMainBaseHolder holder, int i) {
        SquareMenuBean menuBean = menuData.get(i);
        // The item takes the grid's width and wraps the image, whose height is that width times
        // the bean's height-to-width ratio (setSize below), measured once the width is known: an
        // item not laid out yet reports width 0. For a 600×300 bean and a 400px item, the ratio is
        // 0.5 and the height is 200px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        holder.itemView.setLayoutParams(params);
        final int infoType = menuBean.getType();
        // setSize must run on each bind because a recycled holder may have shown an item with
        // different proportions.
        final SquareMenuSimpleDraweeView sd_square_menu_img = holder.itemView.findViewById(R.id.sd_square_menu_img);
        // The view gets the raw bean width and height, from which it takes its height.
        sd_square_menu_img.setSize(menuBean.getWidth(), menuBean.getHeight());
        String picture = menuBean.getPicture();
        sd_square_menu_img.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse(picture)).build());
        // Captured per bind, so a recycled holder's new listener always opens the item now at this
        // position.
        final String res = menuBean.getRes();
        final String content = menuBean.getContent();
        final String congregation = menuBean.getCongregation();
        final String searchSort = menuBean.getSearchSort();
        final String infoid = menuBean.getId();
        final int isLogin = menuBean.getIsLogin();
        final String title = menuBean.getTitle();
        // This uses the same verification pattern as setImageMenuView: when verification is
        // required, the listener runs it on click and opens the target from its callback.
        if (isLogin == 1) {
            sd_square_menu_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            Bundle bundle = new Bundle();
                            bundle.putString("res", res);
                            bundle.putString("searchSort", searchSort);
                            bundle.putString("content", content);
                            bundle.putString("congregation", congregation);
                            bundle.putInt("isLogin", isLogin);
                            bundle.putString("title", title);
                            TalkartStartUtil.startActivity(context, infoType, infoid, bundle);
                        }
                    });
                }
            });

        } else {
            sd_square_menu_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("res", res);
                    bundle.putString("searchSort", searchSort);
                    bundle.putString("content", content);
                    bundle.putString("congregation", congregation);
                    bundle.putInt("isLogin", isLogin);
                    bundle.putString("title", title);
                    TalkartStartUtil.startActivity(context, infoType, infoid, bundle);
                }
            });
        }

    }
}
