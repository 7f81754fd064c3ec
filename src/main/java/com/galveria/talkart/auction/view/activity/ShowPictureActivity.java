/*
 * Shows a swipeable full-screen gallery of the picture URLs passed in the starting Intent, with
 * one ImageFragment per page built on demand by the inner adapter. onCreate reads the two lists
 * and the thumbnail rectangle, then opens the pager at the requested position. Only the page at
 * that position receives the rectangle's x and y. The back key hands closing to whichever
 * ImageFragment is currently primary, and finishAct ends the activity with the system transition
 * turned off.
 */
package com.galveria.talkart.auction.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.auction.view.ImageViewPaper;
import com.galveria.talkart.auction.view.fragment.ImageFragment;

import java.util.ArrayList;

/**
 * 查看大图: pages through the pictures given in "imgDatas" (thumbnails in "thumbnailPaths"), one
 * ImageFragment each. The picture at "position" grows from the thumbnail rectangle
 * ("width" x "hight" at "x","y") on open and shrinks back on close.
 */
public class ShowPictureActivity extends FragmentActivity {

    private ArrayList<String> imgDatas;
    private ArrayList<String> thumbnailPaths;
    private int position;//打开时的位置
    /**
     * The thumbnail rectangle from the Intent. When an extra is absent, width and hight are 50 and
     * x and y are 0.
     */
    private int width, hight, x, y;
    private ImageViewPaper viewPager;
    private ImagePagerAdapter adapter;
    private boolean isFirst = true;//打开动画未放完
    /**
     * Once set to true, onKeyDown still consumes the back key but does nothing else, so a second
     * press cannot start another close.
     */
    private boolean isFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        imgDatas = getIntent().getStringArrayListExtra("imgDatas");
        thumbnailPaths = getIntent().getStringArrayListExtra("thumbnailPaths");
        // A missing list becomes empty, so getCount returns 0 and the pager shows no pages.
        if (imgDatas == null) imgDatas = new ArrayList<>();
        // Without a thumbnail list this field refers to the same list as imgDatas, so each page
        // uses its full picture as its thumbnail.
        if (thumbnailPaths == null) thumbnailPaths = imgDatas;
        position = getIntent().getIntExtra("position", 0);
        width = getIntent().getIntExtra("width", 50);
        hight = getIntent().getIntExtra("hight", 50);
        x = getIntent().getIntExtra("x", 0);
        y = getIntent().getIntExtra("y", 0);

        viewPager = (ImageViewPaper) findViewById(R.id.vp_show_picture);
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        // Must come after setAdapter, because the pager can only move to a page that its adapter
        // reports.
        viewPager.setCurrentItem(position);
    }

    /**
     * The page the gallery was opened at, which stays fixed while the user swipes.
     * getCurrentPosition gives the page now shown.
     */
    public int getPositon() {
        return position;
    }

    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    /**
     * The closing animation runs back to the thumbnail only while the opening page is shown.
     */
    public boolean isAnimation() {
        return viewPager.getCurrentItem() == position;
    }

    public void finishAct() {
        finish();
        // Passing 0, 0 right after finish suppresses the window exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. If no page has become primary yet, currentFragment is
        // null, the instanceof test fails, and the activity ends at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFinish) {
                Fragment fragment = adapter.getCurrentFragment();
                if (fragment instanceof ImageFragment) {
                    ((ImageFragment) fragment).finishFlash();
                } else {
                    finishAct();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen fragments and keep only their saved state,
     * so getItem can be called again for a page that was already shown.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private Fragment currentFragment;

        ImagePagerAdapter() {
            // With this behavior only the page on screen is resumed; the neighbouring pages stay
            // at most STARTED.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int i) {
            // Only the opening page starts from the thumbnail rectangle; the others start full size.
            if (i == position) {
                return ImageFragment.newInstance(imgDatas.get(i), thumbnailPaths.get(i), width, hight, i, x, y);
            }
            // Every other page gets the same width and hight, but x and y are 0.
            return ImageFragment.newInstance(imgDatas.get(i), thumbnailPaths.get(i), width, hight, i, 0, 0);
        }

        @Override
        public int getCount() {
            return imgDatas.size();
        }

        @Override
        public void setPrimaryItem(android.view.ViewGroup container, int i, Object object) {
            super.setPrimaryItem(container, i, object);
            // The pager calls this each time the shown page changes, and onKeyDown relies on this
            // reference.
            currentFragment = (Fragment) object;
        }

        Fragment getCurrentFragment() {
            return currentFragment;
        }
    }
}
