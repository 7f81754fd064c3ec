/*
 * Builds a grid of tappable menu items from a MainMenuBean. setData hides the promo image, clears
 * old rows, applies padding and a background, then fills horizontal rows of equal-weight cells and
 * pads the last row with blank views. Each cell comes from getItemView, which fills its image and
 * title and captures the item's type, id and extras in a click listener. The frame stacks three
 * children in add order (background image, promo image, menu rows), so the background always sits
 * behind the grid.
 */
package com.galveria.talkart.works.view.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.works.model.MainMenuBean;
import com.galveria.talkart.works.model.SquareMenuBean;

import java.util.List;

/**
 * A menu block (hotlink) built from a MainMenuBean: its items in a grid of getRows() columns, with
 * left/top padding, space between items, and a background colour or image. A tapped item opens its
 * target through TalkartStartUtil with the same extras as the square menus (res, searchSort,
 * content, congregation, isLogin, title), after the login check when isLogin is 1.
 * Without setData the view shows only its promo image (R.id.sd_square_menu_img), which the square
 * list fills itself.
 */
public class TalkartMainMenuView extends FrameLayout {
    /**
     * MATCH_PARENT on both axes, so it stretches to whatever height the rows give the frame. It
     * stays hidden until setData gets a non-empty bgimg.
     */
    SimpleDraweeView bgImage;
    /**
     * It gets R.id.sd_square_menu_img so outside code can find it by id. setData hides it, and
     * nothing in this class shows it again.
     */
    SquareMenuSimpleDraweeView sd_square_menu_img;
    LinearLayout menuLayout;

    public TalkartMainMenuView(Context context) {
        this(context, null);
    }

    public TalkartMainMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgImage = new SimpleDraweeView(context);
        bgImage.setVisibility(GONE);
        addView(bgImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sd_square_menu_img = new SquareMenuSimpleDraweeView(context);
        sd_square_menu_img.setId(R.id.sd_square_menu_img);
        addView(sd_square_menu_img, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        addView(menuLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(MainMenuBean bean, final Activity activity) {
        // Hiding the promo and clearing the rows first lets setData run again on a reused view
        // without stacking old rows on new ones.
        sd_square_menu_img.setVisibility(GONE);
        menuLayout.removeAllViews();
        // The bean's sizes are converted with DensityUtils.dip2px before they are used as pixel
        // padding and margins.
        int left = DensityUtils.dip2px(activity, bean.getLeft());
        int top = DensityUtils.dip2px(activity, bean.getTop());
        int space = DensityUtils.dip2px(activity, bean.getSpace());
        // left is applied to both sides and top to top and bottom, so the padding is symmetric.
        menuLayout.setPadding(left, top, left, top);
        String bgimg = bean.getBgimg();
        // With no image, the view colour comes from bgcolor. With an image, it comes from linebg,
        // behind the picture. Both pass R.color.white as the fallback.
        if (TextUtils.isEmpty(bgimg)) {
            bgImage.setVisibility(GONE);
            setBackgroundColor(TalkartColorUtil.getColorByString(activity, bean.getBgcolor(), R.color.white));
        } else {
            setBackgroundColor(TalkartColorUtil.getColorByString(activity, bean.getLinebg(), R.color.white));
            bgImage.setVisibility(VISIBLE);
            bgImage.setImageURI(Uri.parse(bgimg));
        }
        List<SquareMenuBean> menus = bean.getMenuBeanList();
        // A null list leaves the padded, coloured view with no rows.
        if (menus == null) {
            return;
        }
        // getRows() is used as the column count. A value below 1 becomes 1, so a 0 from a missing
        // key gives one item per row and avoids a division by zero in i % columns.
        int columns = Math.max(bean.getRows(), 1);
        LinearLayout row = null;
        for (int i = 0; i < menus.size(); i++) {
            // A new row starts at each multiple of columns. For example, 7 items in 3 columns
            // start rows at i = 0, 3 and 6. Only rows after the first get a top margin of space.
            if (i % columns == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = i == 0 ? 0 : space;
                menuLayout.addView(row, rowParams);
            }
            // Width 0 with weight 1 splits the row equally. Only the first cell of each row has no
            // left margin, so spacing sits between cells and not at the edges.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            itemParams.leftMargin = i % columns == 0 ? 0 : space;
            row.addView(getItemView(menus.get(i), activity, row), itemParams);
        }
        // The last row keeps its columns the same width as full rows.
        for (int i = menus.size() % columns; i != 0 && i < columns; i++) {
            // The fillers run from menus.size() % columns up to columns. For 7 items in 3 columns
            // the remainder is 1, so two blank cells are added. A full last row gives 0, and the i
            // != 0 test adds none. An empty list adds none too, so row is never used while null.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            itemParams.leftMargin = space;
            row.addView(new View(activity), itemParams);
        }
    }

    private View getItemView(SquareMenuBean menuBean, final Activity activity, ViewGroup parent) {
        // Inflated with the row as parent but not attached, so the item XML's layout attributes
        // resolve, while setData attaches it with its own weighted params.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_square_menu, parent, false);
        SquareMenuSimpleDraweeView img = view.findViewById(R.id.sd_square_menu_img);
        TextView title = view.findViewById(R.id.tv_square_menu_title);
        img.setSize(menuBean.getWidth(), menuBean.getHeight());
        // An empty picture leaves the inflated image untouched instead of parsing an empty Uri.
        if (!TextUtils.isEmpty(menuBean.getPicture())) {
            img.setImageURI(Uri.parse(menuBean.getPicture()));
        }
        // An empty title hides the text view; the extras below still carry that title.
        if (TextUtils.isEmpty(menuBean.getTitle())) {
            title.setVisibility(GONE);
        } else {
            title.setText(menuBean.getTitle());
            // Falls back to R.color.shuohua_gray_1 when fontcolor gives no colour.
            title.setTextColor(TalkartColorUtil.getColorByString(activity, menuBean.getFontcolor(), R.color.shuohua_gray_1));
        }
        final int infoType = menuBean.getType();
        final String infoid = menuBean.getId();
        // The bundle is built once, when the cell is inflated, and every tap on this cell launches
        // with that same bundle.
        final Bundle bundle = new Bundle();
        bundle.putString("res", menuBean.getRes());
        bundle.putString("searchSort", menuBean.getSearchSort());
        bundle.putString("content", menuBean.getContent());
        bundle.putString("congregation", menuBean.getCongregation());
        bundle.putInt("isLogin", menuBean.getIsLogin());
        bundle.putString("title", menuBean.getTitle());
        // Only an isLogin of exactly 1 goes through the login check; any other value launches
        // directly.
        final boolean needLogin = menuBean.getIsLogin() == 1;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needLogin) {
                    // The launch runs inside the verification callback, so it happens only if
                    // TalkartVerificationUtil calls back. It uses the same type, id and bundle as
                    // the direct path.
                    TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            TalkartStartUtil.startActivity(activity, infoType, infoid, bundle);
                        }
                    });
                } else {
                    TalkartStartUtil.startActivity(activity, infoType, infoid, bundle);
                }
            }
        });
        return view;
    }
}
