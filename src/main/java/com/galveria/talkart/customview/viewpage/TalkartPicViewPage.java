package com.galveria.talkart.customview.viewpage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.fragment.multimedia.MultimediaImageFragment;
import com.galveria.talkart.fragment.multimedia.MultimediaVideoFragment;
import com.galveria.talkart.mvp.model.MultimediaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of a work's media on its detail card: the video first (when the work has one, with its
 * cover), then each picture. Network pictures load the size variant named by the level
 * ("/64_" puts "64_" before the file name), with the thumb level as the quick preview.
 */
public class TalkartPicViewPage extends ViewPager {

    private final ArrayList<MultimediaModel> multimedia = new ArrayList<>();
    private boolean ownId;

    public TalkartPicViewPage(Context context) {
        super(context);
    }

    public TalkartPicViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPic(String movie, String thumb, List<String> pics, String thumbLevel, String imageLevel, FragmentManager fragmentManager) {
        multimedia.clear();
        if (!TextUtils.isEmpty(movie)) {
            MultimediaModel video = new MultimediaModel();
            video.setType(2);
            video.setVideoPath(movie);
            video.setThumbPath(thumb);
            video.setImagePath(thumb);
            multimedia.add(video);
        }
        if (pics != null) {
            for (String pic : pics) {
                if (TextUtils.isEmpty(pic)) {
                    continue;
                }
                MultimediaModel image = new MultimediaModel();
                image.setType(1);
                image.setThumbPath(levelPath(pic, thumbLevel));
                image.setImagePath(levelPath(pic, imageLevel));
                multimedia.add(image);
            }
        }
        // Fragments are placed by the pager's id, so each pager needs an id of its own.
        if (!ownId) {
            setId(View.generateViewId());
            ownId = true;
        }
        setAdapter(new FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                MultimediaModel model = multimedia.get(position);
                if (model.getType() == 2) {
                    return MultimediaVideoFragment.newInstance(model, position);
                }
                return MultimediaImageFragment.newInstance(model, position);
            }

            @Override
            public int getCount() {
                return multimedia.size();
            }
        });
    }

    public int getMultimediaSize() {
        return multimedia.size();
    }

    /**
     * Network addresses get the level before their file name; local paths stay as they are.
     */
    private static String levelPath(String path, String level) {
        if (TextUtils.isEmpty(level) || !path.contains("http")) {
            return path;
        }
        int pos = path.lastIndexOf("/");
        return path.substring(0, pos) + level + path.substring(pos + 1);
    }
}
