/*
 * Shows the auction preview pictures full screen in a swipeable pager, reading them from the
 * shared AuctionPreviewShowListData singleton and opening at the "position" intent extra. onCreate
 * binds the views and reads the starting index, and onStart then attaches a fresh adapter and
 * jumps to that index. Selecting the last page asks the singleton for more data, and its change
 * callback refreshes the pager. The save button downloads the current picture, and the back key
 * hands the last viewed index back as the activity result.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.AuctionPreviewShowListData;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuctionPreviewShowBigImageActivity extends TalkartShowBigImageBaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPagerX viewpager;
    private TextView tv_currentposition;
    private TextView tv_totalImages;
    /**
     * -1 means no page is known yet, so the save click does nothing until initData stores the
     * intent's index.
     */
    public int position = -1;
    private ImageView ivSave;
    private TextView tv_loading;
    private TextView tv_downloading;
    private ArrayList<Map<String, Object>> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_big_image);
        DensityUtils.applyFont(this, getView());
        imageLevel = "/64_";
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index must fall inside the list, so with 3 pictures a position of 3 is
                // rejected.
                if(data != null && data.size() > position && position != -1) {
                    String imagePath = data.get(position).get("picture").toString();
                    // A path already in the application's download set is skipped, so repeated
                    // taps do not call download again for the same picture.
                    if(!MyApplication.getInstance().downloadImgSet.contains(imagePath)) {
                        download(imagePath);
                    }
                }
            }
        });
    }

    protected void initData() {
        data = AuctionPreviewShowListData.instance.getAuctionPreviewShowList();
        Map<String, String> topInfo = AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo();
        String count = topInfo.get("count");
        int intExtra = getIntent().getIntExtra("position", 0);
        // The total comes from the top info "count", not from the loaded list, so it can be larger
        // than the number of pictures loaded so far.
        tv_totalImages.setText("/" + count);
        // The counter is one-based, so an extra of 0 shows "1".
        tv_currentposition.setText((intExtra + 1) + "");
        position = intExtra;
        viewpager.setOnPageChangeListener(this);
        // When the singleton's list changes, for example after loadMoreData, the pager adapter is
        // told to redraw.
        AuctionPreviewShowListData.instance.setPreviewShowDataChange(new AuctionPreviewShowListData.PreviewShowDataChange() {
            @Override
            public void previewShowDataChange(List<Map<String, Object>> data) {
                viewpager.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new adapter is built on every start and the pager jumps to the stored position without
        // animation, so coming back to this screen restores the last page.
        viewpager.setAdapter(new PicPagerAdapter());
        viewpager.setCurrentItem(position, false);
    }

    protected void initView() {
        ivSave = (ImageView) findViewById(R.id.iv_save);
        viewpager = (ViewPagerX) findViewById(R.id.viewpager);
        tv_currentposition = (TextView) findViewById(R.id.tv_postion);
        tv_totalImages = (TextView) findViewById(R.id.tv_total);

        tv_loading = (TextView) findViewById(R.id.tv_loading);
        tv_downloading = (TextView) findViewById(R.id.tv_downloading);
    }

    @Override
    public String downloadPath(String lastName) {
        // The name is made unique by the current time, so "jpg" gives <auction
        // path>/talkart_<millis>.jpg.
        return FileUtils.getAuctionPath() + "/talkart_" + System.currentTimeMillis() + "." + lastName;
    }

    @Override
    public int imageSize() {
        // This reads the live singleton list rather than the data field.
        return AuctionPreviewShowListData.instance.getAuctionPreviewShowList().size();
    }

    @Override
    public String getImagePath(int position) {
        return AuctionPreviewShowListData.instance.getAuctionPreviewShowList().get(position).get("picture").toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current index is returned before finishing, so the calling list can scroll to it;
        // super is still called afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        tv_currentposition.setText((position + 1) + "");

        // Reaching the last page, for example index 19 of 20, asks for the next batch.
        if(position == viewpager.getAdapter().getCount() - 1) {
            AuctionPreviewShowListData.instance.loadMoreData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
