/*
 * Shows the images of one exhibition full screen in a pager, reading them from the shared list
 * that AuctionWorkInfoData keeps for each exid. onCreate binds the views and reads the exid, start
 * position and total count from the intent. onStart installs a PicPagerAdapter and jumps to that
 * position. Reaching the last or first page posts a request for the next or previous batch of
 * works, whose parsed items go to putNextPage or putPreviousPage before the adapter is refreshed.
 * The save icon downloads the current image, and the back key returns the current position to the
 * caller.
 */
package com.galveria.talkart.auction.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.TalkartShowBigImageBaseActivity;
import com.galveria.talkart.activity.ViewPagerX;
import com.galveria.talkart.auction.data.AuctionWorkInfoData;
import com.galveria.talkart.auction.model.AuctionWorkInfoModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.exhibition.utils.ExJsonParsUtil;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.FileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionInfoShowBigActivity extends TalkartShowBigImageBaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Key that selects which shared AuctionWorkInfoData list every lookup in this activity reads.
     */
    private String exid;
    private ViewPagerX viewpager;
    private ImageView ivSave;
    private TextView tv_currentposition;
    private TextView tv_totalImages;
    /**
     * Index of the current page in that list; it is updated on each page change and sent back on
     * the back key.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_big_image);
        DensityUtils.applyFont(this, this.getView());
        imageLevel = "/64_";
        // initView must run before initData, which writes to tv_totalImages and registers on
        // viewpager, both of which are found in initView.
        initView();
        initData();
    }

    protected void initData() {
        exid = getIntent().getStringExtra("exid");
        // Defaults to 0 when the caller passes no position.
        position = getIntent().getIntExtra("position", 0);
        String count = getIntent().getStringExtra("count");
        // The total label shows "/" followed by the count extra, or "/1" when none was passed.
        tv_totalImages.setText("/" + (count != null ? count : "1"));
        getIndex();
        viewpager.setOnPageChangeListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The adapter is set in onStart rather than onCreate, so each time the activity comes back
        // to the foreground a new adapter is built over the current list and the pager returns to
        // the stored position.
        viewpager.setAdapter(new PicPagerAdapter());
        viewpager.setCurrentItem(position, false);
    }

    protected void initView() {
        ivSave = (ImageView) findViewById(R.id.iv_save);
        ivSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // -1 is treated as no current image; otherwise the model at position is taken from
                // the shared list.
                if (position != -1) {
                    AuctionWorkInfoModel imageBean = AuctionWorkInfoData.getInstance(exid).getList().get(position);
                    String model = imageBean.getImage();

                    // skip images that are already being downloaded
                    if (!MyApplication.getInstance().downloadImgSet.contains(model))
                        download(model);
                }
            }
        });

        viewpager = (ViewPagerX) findViewById(R.id.viewpager);
        tv_currentposition = (TextView) findViewById(R.id.tv_postion);
        tv_totalImages = (TextView) findViewById(R.id.tv_total);
    }

    @Override
    public String downloadPath(String pos) {
        // The parameter becomes the file extension and the current time in milliseconds becomes
        // the name: for pos "jpg" the result is the auction folder followed by
        // /talkart_<millis>.jpg.
        return FileUtils.getAuctionPath() + "/talkart_" + System.currentTimeMillis() + "." + pos;
    }

    @Override
    public int imageSize() {
        // Count and paths come from the same shared list that the pager and the loaders use, so
        // they grow when a batch is loaded.
        return AuctionWorkInfoData.getInstance(exid).getList().size();
    }

    @Override
    public String getImagePath(int position) {
        return AuctionWorkInfoData.getInstance(exid).getList().get(position).getImage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            // hand the current page back to the caller
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            finish();
        }
        // On the back key the result is set and finish is requested, and the event still goes on
        // to the base handler.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrollStateChanged(int status) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stores the new page before deciding on loads. With 5 items, selecting index 4 requests
        // the next batch using item 4's id, and index 0 requests the previous batch using item 0's
        // id; with a single item, index 0 is also the last, so only the next batch is requested.
        this.position = position;
        if (position == viewpager.getAdapter().getCount() - 1) {
            AuctionWorkInfoModel nextImage = AuctionWorkInfoData.getInstance(exid).getList().get(position);
            loadNextData(nextImage.getId());
        } else if (position == 0) {
            AuctionWorkInfoModel beforepicBean = AuctionWorkInfoData.getInstance(exid).getList().get(position);
            loadPriorData(beforepicBean.getId());
        }
        // Refreshes the position label for the newly selected page.
        getIndex();
    }

    private void getIndex() {
        try {
            // The label text is the nowNum value copied from the item's server fields; if the
            // lookup throws, for example when the index is outside the list, the label keeps its
            // previous text.
            tv_currentposition.setText(AuctionWorkInfoData.getInstance(exid).getList().get(position).getTopModel().get("nowNum"));
        } catch (Exception e) {

        }

    }

    /**
     * Asks the server for the works that follow imageid; the request runs asynchronously, and
     * onSuccess updates the shared list when the reply arrives.
     */
    public void loadNextData(final String imageid) {

        UserInfoBean.getUserInfo(this).getUid();
        UserInfoBean.getUserInfo(this).getToken();

        OkGo.<String>post("https://api.app.example/")
                .params("r", "exhibition/index/info")
                .params("id", imageid)
                .params("type", "next")
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only a reply whose state is 1 changes anything; any other state, or
                            // a body that is not valid JSON, leaves the list and the pager as they
                            // were.
                            if (jsonObject.optInt("state") == 1) {
                                JSONArray jsonArray = jsonObject.optJSONArray("list");
                                List<AuctionWorkInfoModel> moreWorkModels = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject objNode = jsonArray.optJSONObject(i);

                                    // Every key of the work object is copied as a string into
                                    // topMap, which getIndex later reads nowNum from; optString
                                    // turns numbers and other values into text.
                                    HashMap<String,String>topMap = new HashMap<String,String>();
                                    Iterator<String> it = objNode.keys();
                                    while (it.hasNext()) {
                                        String key = it.next().toString();
                                        String value = objNode.optString(key).toString();
                                        topMap.put(key, value);
                                    }

                                    AuctionWorkInfoModel headImageBean = new AuctionWorkInfoModel();
                                    // The image path comes from picture and the id from id; the id
                                    // of the first or last item is what later batch requests are
                                    // keyed on.
                                    headImageBean.setImage(objNode.optString("picture"));
                                    headImageBean.setId(objNode.optString("id"));
                                    headImageBean.setTopModel(topMap);
                                    headImageBean.setLoveModels(ExJsonParsUtil.JsonToLoves(objNode.optJSONArray("love")));
                                    headImageBean.setCommentsModels(ExJsonParsUtil.JsonToComments(objNode.optJSONArray("comments")));
                                    moreWorkModels.add(headImageBean);
                                }

                                AuctionWorkInfoData.getInstance(exid).putNextPage(moreWorkModels);
                                // The adapter is told that the list changed, so the new pages
                                // become reachable by swiping.
                                viewpager.getAdapter().notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        // The raw body is read as a string here and parsed as JSON in onSuccess.
                        return response.body().string();
                    }
                });
    }

    /**
     * Same request and parsing as loadNextData, but with type prev, so it fetches the works before
     * imageid.
     */
    public void loadPriorData(String imageid) {

        OkGo.<String>post("https://api.app.example/")
                .params("r", "exhibition/index/info")
                .params("id", imageid)
                .params("type", "prev")
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optInt("state") == 1) {
                                JSONArray jsonArray = jsonObject.optJSONArray("list");
                                List<AuctionWorkInfoModel> previousWorkImageBeen = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject objNode = jsonArray.optJSONObject(i);

                                    HashMap<String,String>topMap = new HashMap<String,String>();
                                    Iterator<String> it = objNode.keys();
                                    while (it.hasNext()) {
                                        String key = it.next().toString();
                                        String value = objNode.optString(key).toString();
                                        topMap.put(key, value);
                                    }

                                    AuctionWorkInfoModel headImageBean = new AuctionWorkInfoModel();
                                    headImageBean.setImage(objNode.optString("picture"));
                                    headImageBean.setId(objNode.optString("id"));
                                    headImageBean.setTopModel(topMap);
                                    headImageBean.setLoveModels(ExJsonParsUtil.JsonToLoves(objNode.optJSONArray("love")));
                                    headImageBean.setCommentsModels(ExJsonParsUtil.JsonToComments(objNode.optJSONArray("comments")));
                                    previousWorkImageBeen.add(headImageBean);
                                }

                                AuctionWorkInfoData.getInstance(exid).putPreviousPage(previousWorkImageBeen);
                                viewpager.getAdapter().notifyDataSetChanged();
                                // keep the previously shown image selected after prepending
                                viewpager.setCurrentItem(previousWorkImageBeen.size(),false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        return response.body().string();
                    }
                });
    }
}
