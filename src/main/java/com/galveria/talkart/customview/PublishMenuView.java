/*
 * A ViewPager that pages through groups of four menu buttons built from menus; swiping is blocked
 * by default, so only code changes the page. init() must run after construction, because it loads
 * resources and builds the pages that setButtonSelected uses. A tap maps the button position to a
 * menu id (3 becomes 5, 4 becomes 0, the others stay the same). It then highlights the button at
 * that id, moves to its page and, 200 ms later, passes the id to PublishMenuOnClick through a
 * handler that holds the view only weakly.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PublishMenuView extends ViewPager {

    /**
     * Can stay null; the handler checks it before calling.
     */
    PublishMenuOnClick publishMenuOnClick;
    Context context;
    Resources resource;
    /**
     * Array order gives both button positions and the ids sent for taps that are not remapped.
     */
    String[] menus = {"出售", "拍卖", "鉴定", "其他", "取消", "作品欣赏", "文字信息", "非书画类 "};
    ArrayList<View> menusList = new ArrayList<View>();
    ArrayList<TextView> buttonList = new ArrayList<TextView>();
    Handler handler;

    public PublishMenuView(Context context) {
        super(context);
        this.context = context;
        handler = new MyHandler(this);
    }

    public PublishMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new MyHandler(this);
    }

    /**
     * While true, both touch methods return false, so the pager never drags and the buttons inside
     * still receive their taps.
     */
    private boolean noScroll = true;

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }


    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * 是否可以左右滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    public void init() {
        this.resource = context.getResources();
        initView();
    }

    /**
     * Returns the live list of page views that the adapter reads from.
     */
    public ArrayList<View> getData() {
        return menusList;
    }

    private void initView() {
        // Integer division sets the page count, so entries past the last full group of four get no
        // button. For example 8 entries give 2 pages and 8 buttons, and 9 entries also give 8
        // buttons.
        int buttonSize = menus.length / 4;
        for (int i = 0; i < (Math.ceil(buttonSize)); i++) {
            View view = View.inflate(context, R.layout.item_publish_menu, null);
            TextView tv_ItemPublish1, tv_ItemPublish2, tv_ItemPublish3, tv_ItemPublish4;
            tv_ItemPublish1 = (TextView) view.findViewById(R.id.bt_publish_menu_1);
            tv_ItemPublish2 = (TextView) view.findViewById(R.id.bt_publish_menu_2);
            tv_ItemPublish3 = (TextView) view.findViewById(R.id.bt_publish_menu_3);
            tv_ItemPublish4 = (TextView) view.findViewById(R.id.bt_publish_menu_4);
            buttonList.add(tv_ItemPublish1);
            buttonList.add(tv_ItemPublish2);
            buttonList.add(tv_ItemPublish3);
            buttonList.add(tv_ItemPublish4);
            menusList.add(view);
        }

        for (int i = 0; i < buttonList.size(); i++) {
            TextView tv_ItemLable = buttonList.get(i);
            tv_ItemLable.setText(menus[i]);
            tv_ItemLable.setTypeface(MyApplication.face);
            tv_ItemLable.setOnClickListener(new MyOnClickListener(i));
        }
        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return menusList.size();
            }

            // Pages are created once in initView and reused; the view itself is the key object,
            // which is why isViewFromObject compares identity.
            @Override
            public Object instantiateItem( ViewGroup view, int position ) {
                View v = menusList.get( position );
                view.addView( v );
                return v;
            }

            // Removes the page at i; if that throws, it tries the page at i-1 and ignores any
            // second failure.
            @Override
            public void destroyItem( ViewGroup view, int i, Object object ) {
                try {
                    view.removeView(menusList.get(i));
                } catch (Exception e) {
                    try {
                        view.removeView(menusList.get(i-1));
                    } catch (Exception e1) {
                    }
                }
            }
        };
        setAdapter(adapter);
    }


    public interface PublishMenuOnClick {
        public void menuOnClick(int menuID);
    }

    public void setPublishMenuOnClick(PublishMenuOnClick publishMenuOnClick) {
        this.publishMenuOnClick = publishMenuOnClick;
    }

    public class MyOnClickListener implements android.view.View.OnClickListener {

        private int index = 0;

        public MyOnClickListener(int i) {
            this.index = i;

        }

        @Override
        public void onClick(View v) {
            switch (index) {
                case 3:
                    setButtonSelected(5);
                    break;
                case 4:
                    setButtonSelected(0);
                    break;
                default:
                    setButtonSelected(index);
                    break;
            }
        }
    }

    public void setButtonSelected(int shuohuaType) {
        setButtonSelected(shuohuaType, true);
    }

    public void setButtonSelected(int shuohuaType, boolean isOpenDrawer) {
        setDrawable(shuohuaType, isOpenDrawer);
    }

    private void setDrawable(int index, boolean isOpenDrawer) {
        // Integer division picks the page, for example id 5 goes to page 1 and id 3 to page 0.
        setCurrentItem((int) Math.ceil(index / 4));
        for (int i = 0; i < buttonList.size(); i++) {
            TextView textView = buttonList.get(i);
            if (index == i) {
                textView.setTextColor(resource.getColorStateList(R.color.white));
                textView.setSelected(true);
            } else {
                textView.setTextColor(resource.getColorStateList(R.color.shuohua_gray_3));
                textView.setSelected(false);
            }
        }
        // With isOpenDrawer false, only the highlight and the page change happen and no callback
        // is sent; otherwise the message's what carries the id.
        if (isOpenDrawer) {
            handler.sendEmptyMessageDelayed(index, 200L);
        }
    }

    /**
     * The weak reference lets a pending delayed message fail to keep the view alive; if the view
     * is gone, the message is dropped.
     */
    static class MyHandler extends Handler {
        private WeakReference<PublishMenuView> mOuter;

        public MyHandler(PublishMenuView mOuter) {
            this.mOuter = new WeakReference<>(mOuter);
        }

        @Override
        public void handleMessage(Message msg) {
            final PublishMenuView outer = mOuter.get();
            if (outer != null) {
                if (outer.publishMenuOnClick != null) {
                    outer.publishMenuOnClick.menuOnClick(msg.what);
                }
            }
        }
    }
}
