/*
 * Full-screen preview of the images and videos chosen for a new work, paged with ViewPagerX. start
 * turns each publish item into a MultimediaModel and passes the list and the start index in a
 * Bundle. initVariables reads them back, and initViews builds one fragment per page on demand and
 * keeps the "n/total" counter in step with paging. A playing video is paused when the page changes
 * and when the activity is destroyed.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.fragment.multimedia.MultimediaBaseFragment;
import com.galveria.talkart.fragment.multimedia.MultimediaImageFragment;
import com.galveria.talkart.fragment.multimedia.MultimediaVideoFragment;
import com.galveria.talkart.mvp.model.MultimediaModel;
import com.galveria.talkart.mvp.model.WorkPublishBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发布作品时 查看已选的图片或视频（大图预览），页面与 TalkartMultimediaActivity 相同，无保存按钮
 */
public class WorkShowBigImage extends TalkartBaseActivity {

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
    ArrayList<MultimediaModel> multimediaData;
    int position;
    HashMap<Integer, MultimediaBaseFragment> fragmentHashMap;
    MultimediaVideoFragment videoFragment;

    /**
     * 发布页的图片 imgType 1 图片，2 视频（locationPath 为视频封面）
     */
    public static void start(Context context, ArrayList<WorkPublishBean.WorkImgBean> data, int position) {
        // Each item prefers its local path over its HTTP path. For a video (imgType 2), that cover
        // path serves as both image and thumb, and the local video path wins over videoHttpPath
        // when set. Any other imgType becomes an image.
        ArrayList<MultimediaModel> list = new ArrayList<>();
        for (WorkPublishBean.WorkImgBean bean : data) {
            MultimediaModel model = new MultimediaModel();
            String path = TextUtils.isEmpty(bean.getLocationPath()) ? bean.getHttpPath() : bean.getLocationPath();
            model.setImagePath(path);
            if (bean.getImgType() == 2) {
                model.setType(2);
                model.setThumbPath(path);
                model.setVideoPath(TextUtils.isEmpty(bean.getVideoPath()) ? bean.getVideoHttpPath() : bean.getVideoPath());
            } else {
                model.setType(1);
            }
            list.add(model);
        }
        Intent intent = new Intent(context, WorkShowBigImage.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", list);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_multimedia);
        // Raises the title bar above the pager in drawing order so the pages do not cover it.
        findViewById(R.id.rl_ex_field_title).bringToFront();
        // Reads the same "data" and "position" keys that start writes.
        this.multimediaData = savedInstanceState.getParcelableArrayList("data");
        this.position = savedInstanceState.getInt("position");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        fragmentHashMap = new HashMap<>();
        ivSave.setVisibility(View.GONE);
        // With one item the counter is hidden; otherwise a start index of 0 among 5 items shows
        // "1" and "/5".
        if (multimediaData.size() == 1) {
            ll_postion.setVisibility(View.GONE);
        } else {
            ll_postion.setVisibility(View.VISIBLE);
            // position + 1 is added as ints before the string join, so index 2 shows "3", not
            // "21".
            tvPostion.setText(position + 1 + "");
            tvTotal.setText("/" + multimediaData.size());
        }
        // FragmentPagerAdapter calls getItem only for pages it has no fragment for yet; getItems
        // also caches the fragments by index in fragmentHashMap.
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return multimediaData.size();
            }

            @Override
            public Fragment getItem(int position) {
                return getItems(position);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvPostion.setText("" + (position + 1));
                // 翻页时暂停正在播放的视频
                if (videoFragment != null && videoFragment.isVideoPlay()) {
                    videoFragment.pausePlayer();
                }
                // Keeps the field equal to the visible page.
                WorkShowBigImage.this.position = position;
            }
        });
        // Passing false jumps straight to the chosen page without a scroll animation.
        viewpager.setCurrentItem(position, false);
        findViewById(R.id.rl_aution_preview_show_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private MultimediaBaseFragment getItems(int p) {
        // Reuses the fragment for an index, so a page requested again gets the same instance.
        MultimediaBaseFragment fragment = fragmentHashMap.get(p);
        if (fragment == null) {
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
        // Pauses the held video so it does not keep playing after the screen closes.
        if (videoFragment != null) {
            videoFragment.pausePlayer();
        }
    }
}
