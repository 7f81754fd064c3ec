/*
 * Full-screen image pager for auction preview items, reading both the list and the total count
 * from AuctionPreviewShowByIdListData. onStart installs a new pager adapter and jumps to position.
 * Selecting a page updates position and the counter text. Reaching the first or last page asks the
 * data singleton to fetch the previous or next page. Its change callback refreshes the pager and
 * can move it to a new index. The back key returns the current position, and the image-count and
 * path overrides read the same shared list.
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
import com.galveria.talkart.data.AuctionPreviewShowByIdListData;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 展会预览详情 大图显示页面
 */
public class AuctionPreviewShowBigImage2Activity extends TalkartShowBigImageBaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPagerX viewpager;
    private TextView tv_currentposition;//记录是第几张图片的文本框
    private TextView tv_totalImages;
    private ArrayList<Map<String, Object>> data;
    private ImageView ivSave;
    /**
     * Stays -1 until initData copies in the intent's start index; the save click checks for -1.
     */
    public int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_big_image);
        DensityUtils.applyFont(this, getView());
        imageLevel = "/64_";
        initView();
        initData();
    }

    /**
     * Shows the item's own "nowNum" value, not a number worked out from position, so the counter
     * follows the data numbering.
     */
    private void getIndex() {
        String nowNum = data.get(position).get("nowNum").toString();
        tv_currentposition.setText(nowNum);
    }

    protected void initData() {
        data = AuctionPreviewShowByIdListData.instance.getAuctionPreviewShowList();
        String count = AuctionPreviewShowByIdListData.instance.getAuctionPreviewShowListTopInfo().get("count");
        int position = getIntent().getIntExtra("position", 0);
        // For example, a "count" of 120 shows as "/120" next to the current number.
        tv_totalImages.setText("/" + (count));

        this.position = position;
        getIndex();
        viewpager.setOnPageChangeListener(this);
        // Registered on the singleton so that fetched pages refresh the pager; a pos of -1 keeps
        // the current page.
        AuctionPreviewShowByIdListData.instance.setPreviewShowDataChange(new AuctionPreviewShowByIdListData.PreviewShowByIdChangeDataAdapter() {
            @Override
            public void changeDataAdapter(int pos) {
                viewpager.getAdapter().notifyDataSetChanged();
                if (pos != -1) {
                    viewpager.setCurrentItem(pos, false);
                }
            }
        });
    }

    /**
     * Runs each time the screen becomes visible, so a new adapter is installed and the pager goes
     * back to the last selected position.
     */
    @Override
    protected void onStart() {
        super.onStart();
        viewpager.setAdapter(new PicPagerAdapter());
        viewpager.setCurrentItem(position, false);
    }

    protected void initView() {
        ivSave = (ImageView) findViewById(R.id.iv_save);
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存图片
                if ((data != null && (data.size() > position && position != -1))) {
                    String picture = data.get(position).get("picture").toString();
                    // Pictures already in the application's downloadImgSet are not downloaded
                    // again.
                    if (!MyApplication.getInstance().downloadImgSet.contains(picture)) {
                        download(picture);
                    }
                }
            }
        });
        viewpager = (ViewPagerX) findViewById(R.id.viewpager);
        tv_currentposition = (TextView) findViewById(R.id.tv_postion);
        tv_totalImages = (TextView) findViewById(R.id.tv_total);
    }

    @Override
    public String downloadPath(String ex) {
        // The millisecond timestamp makes each saved file name distinct; ex is the extension
        // passed in.
        return FileUtils.getAuctionPath() + "/talkart_" + System.currentTimeMillis() +  "." + ex;
    }

    @Override
    public int imageSize() {
        return AuctionPreviewShowByIdListData.instance.getAuctionPreviewShowList().size();
    }

    @Override
    public String getImagePath(int position) {
        ArrayList<Map<String, Object>> auctionPreviewShowList = AuctionPreviewShowByIdListData.instance.getAuctionPreviewShowList();
        return auctionPreviewShowList.get(position).get("picture").toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击手机返回键
            Intent intent1 = new Intent();
            intent1.putExtra("position", position);
            setResult(RESULT_OK, intent1);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        getIndex();
        // The last-page check comes first, so with a single page, index 0 requests the next page
        // and never the previous one.
        if (position == viewpager.getAdapter().getCount() - 1) {
            //加载下一页
            AuctionPreviewShowByIdListData.instance.requestNextData();
        } else if (position == 0) {
            //加载上一页
            AuctionPreviewShowByIdListData.instance.requestPrevData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
