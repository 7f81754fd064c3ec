/*
 * Full-screen pager over a list of images and videos, opened at a chosen index through start. Each
 * page is a MultimediaBaseFragment kept in a map by position, which getItems and the adapter's
 * instantiateItem both fill. The save button asks the current page's fragment to download itself.
 * The page counter, the save button's visibility and video playback follow the selected page.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.fragment.multimedia.MultimediaBaseFragment;
import com.galveria.talkart.fragment.multimedia.MultimediaImageFragment;
import com.galveria.talkart.fragment.multimedia.MultimediaVideoFragment;
import com.galveria.talkart.mvp.model.MultimediaModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看 放大多媒体 图片或者 视频
 */

public class TalkartMultimediaActivity extends TalkartBaseActivity {


    @BindView(R.id.viewpager)
    ViewPagerX viewpager;
    @BindView(R.id.iv_save)
    ImageView ivSave;
    @BindView(R.id.tv_postion)
    TextView tvPostion;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.ll_postion)
    LinearLayout ll_postion;
    /**
     * The list is read once at startup and must not be empty, because initViews reads index 0.
     */
    ArrayList<MultimediaModel> multimediaData;
    int position;
    /**
     * Position-to-fragment cache shared by getItems, instantiateItem and the save click.
     */
    HashMap<Integer, MultimediaBaseFragment> fragmentHashMap;
    MultimediaVideoFragment videoFragment;
    /**
     * True only when the first item is a video. Items at other indexes are not considered.
     */
    boolean isHasVideo = false;

    /**
     * 大图 视频预览
     * data video or image data
     * position 当前预览的 video 或者 img
     *
     * @param context
     * @param data
     */
    public static void start(Context context, ArrayList<MultimediaModel> data, int position) {
        Intent intent = new Intent(context, TalkartMultimediaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", data);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    RelativeLayout rl_aution_preview_show_back;
    RelativeLayout rl_ex_field_title;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_multimedia);
        rl_ex_field_title = findViewById(R.id.rl_ex_field_title);
        // Brought to the front so the title bar draws over the pager.
        rl_ex_field_title.bringToFront();
        this.multimediaData = savedInstanceState.getParcelableArrayList("data");
        this.position = savedInstanceState.getInt("position");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        fragmentHashMap = new HashMap<>();
        // The counter is hidden for a single item. Otherwise it is 1-based: start position 0 of 3
        // shows "1" and "/3".
        if (multimediaData.size() == 1) {
            ll_postion.setVisibility(View.GONE);
        } else {
            ll_postion.setVisibility(View.VISIBLE);
            tvPostion.setText(position + 1 + "");
            tvTotal.setText("/" + multimediaData.size());
        }

        isHasVideo = multimediaData.get(0).getType() == 2;
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return multimediaData.size();
            }

            @Override
            public Fragment getItem(int position) {

                return getItems(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The fragment returned here may be one the FragmentManager restored rather than
                // one from getItem, so it is recorded to keep the map matching the pages on
                // screen.
                Object item = super.instantiateItem(container, position);
                if (item instanceof MultimediaBaseFragment) {
                    fragmentHashMap.put(position, (MultimediaBaseFragment) item);
                }
                return item;
            }
        };

        viewpager.setAdapter(fragmentPagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MultimediaModel multimediaModel = multimediaData.get(position);
                // The save button is hidden only on page 0, and only when that page is the video.
                if (isHasVideo && position == 0) {
                    ivSave.setVisibility(View.GONE);
                } else {
                    ivSave.setVisibility(View.VISIBLE);
                }

                tvPostion.setText("" + (position + 1));

                // Leaving a page pauses the tracked video if it is playing.
                if (isHasVideo && videoFragment != null) {
                    if (videoFragment.isVideoPlay()) {
                        videoFragment.pausePlayer();
                    }
                }
                // Remembered so the save click can find the current page's fragment.
                TalkartMultimediaActivity.this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Jumps to the start page without animation. The first-page save check below is applied
        // directly instead of waiting for the page listener.
        viewpager.setCurrentItem(position, false);
        if (isHasVideo && position == 0) {
            ivSave.setVisibility(View.GONE);
        }
        rl_aution_preview_show_back = (RelativeLayout) findViewById(R.id.rl_aution_preview_show_back);
        rl_aution_preview_show_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }



    /**
     * Returns the cached fragment for p, or builds one: a video fragment for type 2, otherwise an
     * image fragment. videoFragment always points at the most recently built video fragment.
     */
    private MultimediaBaseFragment getItems(int p) {
        MultimediaBaseFragment fragment;
        if (fragmentHashMap.containsKey(p)) {
            fragment = fragmentHashMap.get(p);
        } else {
            MultimediaModel multimediaModel = multimediaData.get(p);
            if (multimediaModel.getType() == 2) {
                fragment = MultimediaVideoFragment.newInstance(multimediaModel, p);
                this.videoFragment = (MultimediaVideoFragment) fragment;
            } else {
                fragment = MultimediaImageFragment.newInstance(multimediaModel, p);
            }
            fragmentHashMap.put(p, fragment);
        }
        return fragment;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is paused on destroy so the video does not keep running.
        if (videoFragment != null) {
            videoFragment.pausePlayer();
        }

    }



    @OnClick(R.id.iv_save)
    public void onViewClicked() {
        // This assumes the current position already has a fragment in the map.
        fragmentHashMap.get(this.position).download();
    }
}
