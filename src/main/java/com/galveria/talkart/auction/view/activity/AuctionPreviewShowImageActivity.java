/*
 * Shows an auction room's pictures full screen in a swipeable pager, with a save button and a
 * current/total label. initData reads the room id, starting position and total count from the
 * launching intent, then takes the picture list from that room's AuctionInfoData. onStart installs
 * a new adapter and jumps to the stored position. When the user lands on the last or the first
 * page, a GET request fetches the next or the previous page; the parsed items are handed to the
 * same AuctionInfoData instance and the adapter is notified. On Back, the current position goes
 * back to the caller as the activity result.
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
import com.galveria.talkart.auction.data.AuctionInfoData;
import com.galveria.talkart.auction.model.AuctionInfoModel;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.FileUtils;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionPreviewShowImageActivity extends TalkartShowBigImageBaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Read once in initData from the room's AuctionInfoData and indexed by position for the label,
     * the save button and the base-class image methods.
     */
    private List<AuctionInfoModel> data;
    /**
     * Current page index: it starts from the intent's "position" extra (default 0), is updated in
     * onPageSelected and is returned on Back.
     */
    private int position;
    /**
     * Room id that selects the AuctionInfoData instance and is sent as room_id in both page
     * requests.
     */
    private String exid;
    private ImageView ivSave;
    private TextView tv_totalImages;
    private TextView tv_currentposition;
    private ViewPagerX viewpager;
    /**
     * A single Gson shared by both paging callbacks.
     */
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_big_image);
        DensityUtils.applyFont(this, getView());
        super.imageLevel = "/64_";
        gson = new Gson();
        // initView must run first, because initData writes to the label views and adds a listener
        // to viewpager.
        initView();
        initData();
    }

    protected void initData() {
        exid = getIntent().getStringExtra("exid");
        data = AuctionInfoData.getInstance(exid).getList();
        position = getIntent().getIntExtra("position", 0);
        // The total arrives as a String extra and is shown after a slash, for example "12" shows
        // "/12".
        String totalImages = getIntent().getStringExtra("count");
        tv_totalImages.setText("/" + totalImages);
        // getIndex needs data non-null and position below its size, otherwise it throws here
        // during onCreate.
        getIndex();
        viewpager.addOnPageChangeListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new adapter is set on each start; because onPageSelected keeps position current,
        // returning to the activity reopens the last page viewed, without a smooth scroll.
        viewpager.setAdapter(new PicPagerAdapter());
        viewpager.setCurrentItem(position, false);
    }

    protected void initView() {
        ivSave = (ImageView) findViewById(R.id.iv_save);
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens only for an in-range position; a URL already in the
                // application-wide downloadImgSet is not downloaded again.
                if (data != null && data.size() > position && position != -1) {
                    String url = data.get(position).getPicture();
                    if (!MyApplication.getInstance().downloadImgSet.contains(url)) {
                        download(url);
                    }
                }
            }
        });
        viewpager = (ViewPagerX) findViewById(R.id.viewpager);
        tv_currentposition = (TextView) findViewById(R.id.tv_postion);
        tv_totalImages = (TextView) findViewById(R.id.tv_total);
    }

    @Override
    public String downloadPath(String fileTyep) {
        // Names the file by the current time, for example type "jpg" gives
        // ".../talkart_<millis>.jpg" under the auction folder.
        return FileUtils.getAuctionPath() + "/talkart_" + System.currentTimeMillis() + "." + fileTyep;
    }

    @Override
    public int imageSize() {
        // The base class reads the image count and paths from the same list that drives the label.
        return data.size();
    }

    @Override
    public String getImagePath(int position) {
        return data.get(position).getPicture();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first stores the current position as an OK result and finishes; the event is still
        // passed on to super afterwards.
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
        // position is updated before paging, so both the label and the Back result follow the
        // selected page.
        this.position = position;
        // The last page loads newer items and page 0 loads older ones, each using the edge item's
        // id as lastid. With a single page, count - 1 is 0, so only the next page is requested.
        if (position == viewpager.getAdapter().getCount() - 1) {
            loadNextData(data.get(position).getId());
        } else if (position == 0) {
            loadPriorData(data.get(position).getId());
        }
        getIndex();
    }

    private void getIndex() {
        // The label shows the item's own getNowNum text, not position + 1.
        String index = data.get(position).getNowNum();
        tv_currentposition.setText(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Requests the page after the given id; the request is tagged with this activity, which lets
     * OkGo look it up or cancel it by tag.
     */
    public void loadNextData(String id) {
        GetRequest<List<AuctionInfoModel>> getRequest = OkGo.<List<AuctionInfoModel>>get("https://www.artapp.example/")
                .tag(this)
                .params("lastid", id, new boolean[0])
                .params("type", "next", new boolean[0])
                .params("r", "default/concert/detail", new boolean[0])
                .params("room_id", exid, new boolean[0]);
        getRequest.execute(new TalkartBaseCallback<List<AuctionInfoModel>>() {
            @Override
            public void onStart(Request<List<AuctionInfoModel>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<List<AuctionInfoModel>> response) {
                super.onError(response);
            }

            @Override
            public List<AuctionInfoModel> convertResponse(okhttp3.Response response) throws Throwable {
                JSONObject jsonObject;
                try {
                    // The body can be read only once, so everything below works from this parsed
                    // object.
                    jsonObject = new JSONObject(response.body().string());
                    // Items are stored only when state is 1. In every case null is returned and
                    // onSuccess still refreshes the pager.
                    if (jsonObject.optInt("state") == 1) {
                        // The room details are parsed from the top-level object, and the same
                        // RoomModel instance is attached to every item in the list.
                        AuctionInfoModel.RoomModel roomData = gson.fromJson(jsonObject.toString(), new TypeToken<AuctionInfoModel.RoomModel>() {
                        }.getType());
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        List<AuctionInfoModel> resultList = new ArrayList<>();
                        // Each item is parsed whole, then its optional feature_info supplies
                        // feature_panel as Features and feature_list as FeatureGroup; each is set
                        // only when present.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.optJSONObject(i); //转成一个对象.
                            AuctionInfoModel ai_data = gson.fromJson(itemObject.toString(), new TypeToken<AuctionInfoModel>() {
                            }.getType());
                            ai_data.setRoomModel(roomData);
                            JSONObject featureObj = itemObject.optJSONObject("feature_info");
                            if (featureObj != null) {
                                JSONArray panelArray = featureObj.optJSONArray("feature_panel");
                                if (panelArray != null) {
                                    List<TalkartInfoModel.Features> panelList = gson.fromJson(panelArray.toString(), new TypeToken<List<TalkartInfoModel.Features>>() {
                                    }.getType());
                                    ai_data.setFeatures(panelList);
                                }
                                JSONArray listArray = featureObj.optJSONArray("feature_list");
                                if (listArray != null) {
                                    List<TalkartInfoModel.FeatureGroup> listList = gson.fromJson(listArray.toString(), new TypeToken<List<TalkartInfoModel.FeatureGroup>>() {
                                    }.getType());
                                    ai_data.setFeatureGroups(listList);
                                }
                            }
                            resultList.add(ai_data);
                        }
                        // New items are handed to the shared AuctionInfoData, not returned through
                        // the response.
                        AuctionInfoData.getInstance(exid).putNextPage(resultList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<List<AuctionInfoModel>> response) {
                // The adapter is told the data changed so that it can pick up the newly stored
                // page.
                viewpager.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Mirrors loadNextData but sends type "prev" and hands the parsed items to putPreviousPage.
     */
    public void loadPriorData(String id) {

        GetRequest<List<AuctionInfoModel>> getRequest = OkGo.<List<AuctionInfoModel>>get("https://www.artapp.example/")
                .tag(this)
                .params("lastid", id, new boolean[0])
                .params("type", "prev", new boolean[0])
                .params("r", "default/concert/detail", new boolean[0])
                .params("room_id", exid, new boolean[0]);
        getRequest.execute(new TalkartBaseCallback<List<AuctionInfoModel>>() {

            @Override
            public void onStart(Request<List<AuctionInfoModel>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<List<AuctionInfoModel>> response) {
                super.onError(response);
            }

            @Override
            public List<AuctionInfoModel> convertResponse(okhttp3.Response response) throws Throwable {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.body().string());
                    // As with the next page, a state other than 1 stores nothing but still leads
                    // to the adapter refresh.
                    if (jsonObject.optInt("state") == 1) {
                        // the body is already consumed, so parse the room from the parsed JSON
                        AuctionInfoModel.RoomModel roomData = gson.fromJson(jsonObject.toString(), new TypeToken<AuctionInfoModel.RoomModel>() {
                        }.getType());
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        List<AuctionInfoModel> resultList = new ArrayList<>();
                        // Each item is parsed the same way as in loadNextData, including the
                        // optional feature panel and feature list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.optJSONObject(i); //转成一个对象.
                            AuctionInfoModel ai_data = gson.fromJson(itemObject.toString(), new TypeToken<AuctionInfoModel>() {
                            }.getType());
                            ai_data.setRoomModel(roomData);
                            JSONObject featureObj = itemObject.optJSONObject("feature_info");
                            if (featureObj != null) {
                                JSONArray panelArray = featureObj.optJSONArray("feature_panel");
                                if (panelArray != null) {
                                    List<TalkartInfoModel.Features> panelList = gson.fromJson(panelArray.toString(), new TypeToken<List<TalkartInfoModel.Features>>() {
                                    }.getType());
                                    ai_data.setFeatures(panelList);
                                }
                                JSONArray listArray = featureObj.optJSONArray("feature_list");
                                if (listArray != null) {
                                    List<TalkartInfoModel.FeatureGroup> listList = gson.fromJson(listArray.toString(), new TypeToken<List<TalkartInfoModel.FeatureGroup>>() {
                                    }.getType());
                                    ai_data.setFeatureGroups(listList);
                                }
                            }
                            resultList.add(ai_data);
                        }
                        // The older items go to the same room's AuctionInfoData through its
                        // previous-page entry point.
                        AuctionInfoData.getInstance(exid).putPreviousPage(resultList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<List<AuctionInfoModel>> response) {
                // Refreshes the pager once the previous page has been stored.
                viewpager.getAdapter().notifyDataSetChanged();
            }
        });
    }
}
