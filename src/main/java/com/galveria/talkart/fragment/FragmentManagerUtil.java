/*
 * Owns the five home-screen tab fragments and the bottom navigation bar, and switches the fl_home
 * container to the fragment of the chosen tab. The constructor inflates the five title bar layouts
 * and exposes them as public fields for the caller to attach. initViews must be called with the
 * tab image and text arrays before setMain, because setMain's recoloring and animations read those
 * arrays. setMain creates each fragment lazily and keeps it for reuse, replaces the container,
 * recolors the tabs, animates the chosen tab and records it, so choosing the same tab again does
 * nothing. Key presses are forwarded to the last selected fragment.
 */
package com.galveria.talkart.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.FrescoUtil;
import com.galveria.talkart.works.data.TalkartMainIcon;
import com.galveria.talkart.works.model.MainIconBean;

import java.util.ArrayList;

public class FragmentManagerUtil {

    private MainFragment mainfragment;
    private FriendFragment pFFragment;
    private ConversationNewFragment conversationFragment;
    private OftenUsedNewFragment oftenUsedFragment;
    private MeInfoNewFragment meInfoFragment;
    /**
     * The fragment most recently chosen in setMain; onKeyDown forwards keys to it.
     */
    private TalkartBaseFragment selectedFragment;
    private LayoutInflater inflate;

    private Context context;
    // 上次选中的底部按钮index
    int oldIndex = -1;
    private ImageView[] tabImage;
    private TextView[] tabText;
    private ImageView iv_square_send;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private TalkartMainIcon talkartMainIcon;
    /**
     * Title bar views inflated by the constructor; this class only styles them, and the caller
     * attaches them.
     */
    public RelativeLayout rl_conversation_top, rl_paint_friend_layout_top, rl_often_used_top, rl_me_top;
    public LinearLayout ll_talk_about_picture_top;


    public FragmentManagerUtil(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        inflate = LayoutInflater.from(context);
        talkartMainIcon = new TalkartMainIcon();
        initTitleView();
    }

    /**
     * 初始化各页面顶部标题栏
     */
    private void initTitleView() {
        rl_conversation_top = (RelativeLayout) inflate.inflate(R.layout.layout_conversation_top, null);
        rl_paint_friend_layout_top = (RelativeLayout) inflate.inflate(R.layout.paint_friend_layout_top, null);
        ll_talk_about_picture_top = (LinearLayout) inflate.inflate(R.layout.talk_about_picture_layout_top, null);
        rl_often_used_top = (RelativeLayout) inflate.inflate(R.layout.layout_often_used_top, null);
        rl_me_top = (RelativeLayout) inflate.inflate(R.layout.layout_me_top, null);

        DensityUtils.applyFont(context, rl_conversation_top);
        DensityUtils.applyFont(context, rl_paint_friend_layout_top);
        DensityUtils.applyFont(context, ll_talk_about_picture_top);
        DensityUtils.applyFont(context, rl_often_used_top);
        DensityUtils.applyFont(context, rl_me_top);
    }

    /**
     * 底部导航栏初始化
     *
     * @param tabImage
     * @param tabText
     */
    public void initViews(ImageView[] tabImage, TextView[] tabText, ImageView iv_square_send) {
        this.tabImage = tabImage;
        this.tabText = tabText;
        this.iv_square_send = iv_square_send;

        // The same index i is used for the icon list and both arrays, so tabText and tabImage need
        // at least as many entries as there are icons.
        ArrayList<MainIconBean> talkartMainIcons = talkartMainIcon.getIcons();

        for (int i = 0; i < talkartMainIcons.size(); i++) {
            MainIconBean mainIconBean = talkartMainIcons.get(i);
            // Every tab starts with its unselected color from getColored and the image from
            // getImage.
            tabText[i].setTextColor(mainIconBean.getColored());
            tabText[i].setText(mainIconBean.getTitle());
            setIcon(tabImage[i], mainIconBean.getImage(), mainIconBean.getDefaultImage());
        }
        // Icon 2 is the square tab; the separate send button shows that tab's selected image.
        MainIconBean mainIconBean = talkartMainIcons.get(2);
        setIcon(iv_square_send, mainIconBean.getImaged(), mainIconBean.getDefaultImaged());
    }

    /**
     * 设置被选择项目颜色
     *
     * @param index
     */
    private void setSelectColor(int index) {
        ArrayList<MainIconBean> talkartMainIcons = talkartMainIcon.getIcons();
        for (int i = 0; i < talkartMainIcons.size(); i++) {
            MainIconBean mainIconBean = talkartMainIcons.get(i);
            tabText[i].setText(mainIconBean.getTitle());
            // The selected tab gets getColor and the getImaged image; tab 2 instead shows the send
            // button and the label "发布" and keeps its icon unchanged.
            if (index == i) {
                tabText[i].setTextColor(mainIconBean.getColor());
                if(i == 2) {
                    iv_square_send.setVisibility(View.VISIBLE);
                    tabText[i].setText("发布");
                } else {
                    setIcon(tabImage[i], mainIconBean.getImaged(), mainIconBean.getDefaultImaged());
                }
            } else {
                tabText[i].setTextColor(mainIconBean.getColored());
                if(i == 2) {
                    iv_square_send.setVisibility(View.GONE);
                    tabText[i].setText(mainIconBean.getTitle());
                } else {
                    setIcon(tabImage[i], mainIconBean.getImage(), mainIconBean.getDefaultImage());
                }
            }
        }
    }


    /**
     * Both animations are built on first use and reused for later taps.
     */
    ScaleAnimation  tabAnimation, squareSendAnimation;
    Animation defaultAnimation;
    private void showTabAnimation(View view) {
        if(tabAnimation == null) {
            // Shrinks the view to 70% around its center over 300 ms; because fillAfter is not set,
            // the view returns to full size when the animation ends.
            tabAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            tabAnimation.setDuration(300 /* milliseconds */);
            tabAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        view.startAnimation(tabAnimation);
    }

    private void showSquareSendAnimation(View view) {
        if(squareSendAnimation == null) {
            // Same pulse as the tab animation but only down to 97%, for the larger send button.
            squareSendAnimation = new ScaleAnimation(1.0f, 0.97f, 1.0f, 0.97f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            squareSendAnimation.setDuration(300 /* milliseconds */);
            squareSendAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        view.startAnimation(squareSendAnimation);
    }

    /**
     * 切换到底部导航对应的页面
     *
     * @param index
     */
    public void setMain(int index) {
        // oldIndex starts at -1, so the first call with any tab index goes ahead; choosing the
        // current tab again returns before any transaction, recolor or animation.
        if (index == oldIndex) {
            return;
        }
        // Each case reuses its cached fragment and replaces the container with it under a fixed
        // tag; commitAllowingStateLoss lets the commit proceed even after the activity state has
        // been saved.
        switch (index) {
            case 0: //会话
                if (conversationFragment == null) {
                    conversationFragment = new ConversationNewFragment();
                }
                selectedFragment = conversationFragment;
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fl_home, conversationFragment,"ConversationFragment");
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case 1: // 朋友
                if (pFFragment == null) {
                    pFFragment = new FriendFragment();
                }
                selectedFragment = pFFragment;
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fl_home, pFFragment,"PFFragment");
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case 2: // 广场
                if (mainfragment == null) {
                    mainfragment = new MainFragment();
                }
                selectedFragment = mainfragment;
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fl_home, mainfragment,"MainFragment");
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case 3: // 常用
                if (oftenUsedFragment == null) {
                    oftenUsedFragment = new OftenUsedNewFragment();
                }
                selectedFragment = oftenUsedFragment;
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fl_home, oftenUsedFragment,"OftenUsedFragment");
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case 4: // 我
                if (meInfoFragment == null) {
                    meInfoFragment = new MeInfoNewFragment();
                }
                selectedFragment = meInfoFragment;
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fl_home, meInfoFragment,"MeInfoFragment");
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
        setSelectColor(index);
        // The square tab animates the send button; every other tab animates its own image.
        if(index == 2) { //广场
            showSquareSendAnimation(iv_square_send);
        } else {
            showTabAnimation(tabImage[index]);
        }
        oldIndex = index;
    }

    public FriendFragment getFFragment() {
        return pFFragment;
    }

    public MainFragment getMainfragment() {
        return mainfragment;
    }

    /**
     * Fresco loads the bitmap asynchronously; on success it is set on the view, and on failure or
     * cancel the bundled defaultImage resource is used instead.
     */
    private void setIcon(final ImageView imageView, String imagePath, final int defaultImage) {
        FrescoUtil.getInstance().loadImageBitmap(imagePath, new FrescoUtil.FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri uri, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
            @Override
            public void onFailure(Uri uri, Throwable throwable) {
                imageView.setImageDrawable(context.getResources().getDrawable(defaultImage));
            }
            @Override
            public void onCancel(Uri uri) {
                imageView.setImageDrawable(context.getResources().getDrawable(defaultImage));
            }
        });
    }

    /**
	 * 传递按键事件
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false when no tab has been chosen yet, so the caller's default key handling
		// applies.
		if (null != selectedFragment) {
			return selectedFragment.onKeyDown(keyCode, event);
		} else {
			return false;
		}
	}
}
