/*
 * Shows an exhibition's work images one per page in a pager that grows at both ends, using a
 * per-exhibition ExWorkInfoData store keyed by the "exid" extra. It opens at the "position" extra
 * and shows the current item's "lot" field against the "count" extra. Reaching the last page posts
 * a "next" request, and reaching the first page posts a "prev" request, each with the work id and
 * the "res" extra. Each reply is parsed into ExWorksInfoModel items, added to the store, and the
 * pager adapter is refreshed. The base class takes the image count and paths from imageSize and
 * getImagePath, and Back returns the current position.
 */
package com.galveria.talkart.exhibition.view.activity;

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
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.exhibition.data.ExWorkInfoData;
import com.galveria.talkart.exhibition.exmodel.ExWorksInfoModel;
import com.galveria.talkart.exhibition.utils.ExJsonParsUtil;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.FileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExInfoShowBigActivity extends TalkartShowBigImageBaseActivity implements ViewPager.OnPageChangeListener {

    private String exid;
    private List<ExWorksInfoModel> data;
    /**
     * Index of the page on screen. It is updated on selection, used by save and getIndex, and
     * returned on Back.
     */
    private int position;
    private TextView tv_totalImages;
    private TextView tv_currentposition;
    private ImageView ivSave;
    private ViewPagerX viewpager;

    /**
     * Sent as the "r" parameter with every paging request.
     */
    private String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_big_image);
        DensityUtils.applyFont(this, getView());
        imageLevel = "/64_";
        // initView must run before initData, because initData writes to both counter views and
        // calls getIndex.
        initView();
        initData();
    }

    protected void initData() {
        res = getIntent().getStringExtra("res");
        exid = getIntent().getStringExtra("exid");
        ExWorkInfoData exInfoData = ExWorkInfoData.getInstance(exid);
        data = exInfoData.getList();
        position = getIntent().getIntExtra("position", 0);//当前操作下标
        String count = getIntent().getStringExtra("count");//总条数
        // For example, a count extra of "12" shows "/12".
        tv_totalImages.setText("/" + count);
        getIndex();
        viewpager.setOnPageChangeListener(this);
    }

    /**
     * The adapter is attached again on every start, then the pager jumps to the stored position
     * without animation, so returning to the screen keeps the same image.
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
            public void onClick(View view) {
                // Saving needs a position inside the list. A URL already in the application's
                // download set is not downloaded again.
                if (data != null && data.size() > position && position != -1) {
                    String imageUrl = data.get(position).getImage();
                    Set<String> donwloadImgSet = MyApplication.getInstance().downloadImgSet;
                    if (!donwloadImgSet.contains(imageUrl)) {
                        download(imageUrl);
                    }
                }
            }
        });
        viewpager = (ViewPagerX) findViewById(R.id.viewpager);
        tv_currentposition = (TextView) findViewById(R.id.tv_postion);
        tv_totalImages = (TextView) findViewById(R.id.tv_total);
    }


    @Override
    public String downloadPath(String prefix) {
        // The name uses the current time in milliseconds: prefix "jpg" at time 1000 gives
        // ".../talkart_1000.jpg".
        return FileUtils.getAuctionPath() + "/talkart_" + System.currentTimeMillis() + "." + prefix;
    }

    @Override
    public int imageSize() {
        return data.size();
    }

    @Override
    public String getImagePath(int position) {
        return data.get(position).getImage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the current position as a RESULT_OK extra so the caller can show the same
        // item.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored first so getIndex and save use the new page. With a single page,
        // index 0 is also the last index, so only the next-page branch runs.
        this.position = position;
        if (position == viewpager.getAdapter().getCount() - 1) {
            String id = data.get(position).getId();
            loadNextData(id);
        } else if (position == 0) {
            String id = data.get(position).getId();
            loadPriorData(id);
        }
        getIndex();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows the item's "lot" value, read from the raw field map filled while parsing the server
     * reply.
     */
    private void getIndex() {
        String lot = data.get(position).getTopModel().get("lot");
        tv_currentposition.setText(lot);
    }

    /**
     * Posts r, id and type=next, and accepts the reply only when its state is 1. Each list entry
     * becomes one ExWorksInfoModel, with "picture" as the image, "id" as the id, and the love and
     * comments arrays parsed by ExJsonParsUtil. JSON errors are only printed.
     */
    public void loadNextData(String id) {
        PostRequest post = (PostRequest)
                ((PostRequest) ((PostRequest) OkGo.post("https://www.artapp.example/").params("r", res)).params("id", id))
                        .params("type", "next");

        post.execute(new TalkartBaseCallback<String>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    JSONObject parentObj = new JSONObject(response.body());
                    int state = parentObj.optInt("state");
                    if (state == 1) {
                        JSONArray listJson = parentObj.optJSONArray("list");

                        List<ExWorksInfoModel> workLists = new ArrayList<>();
                        for (int i = 0; i < listJson.length(); i++) {
                            JSONObject itemJson = listJson.optJSONObject(i);
                            HashMap<String, String> topModelHash = new HashMap<>();
                            // Every key is copied as a string so fields such as "lot" can be read
                            // later without their own setters.
                            Iterator<String> it = itemJson.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                topModelHash.put(key, itemJson.optString(key));
                            }
                            ExWorksInfoModel workModelsItem = new ExWorksInfoModel();
                            String picture = itemJson.optString("picture");
                            workModelsItem.setImage(picture);
                            String workid = itemJson.optString("id");
                            workModelsItem.setId(workid);
                            workModelsItem.setTopModel(topModelHash);
                            JSONArray loveJsonArray = itemJson.optJSONArray("love");
                            workModelsItem.setLoveModels(ExJsonParsUtil.JsonToLoves(loveJsonArray));
                            JSONArray commentJsonArray = itemJson.optJSONArray("comments");
                            workModelsItem.setCommentsModels(ExJsonParsUtil.JsonToComments(commentJsonArray));
                            workLists.add(workModelsItem);
                        }
                        //添加数据
                        ExWorkInfoData exInfoData = ExWorkInfoData.getInstance(exid);
                        // The new items are appended after the current ones, so the adapter is
                        // refreshed to pick up the higher count.
                        exInfoData.putNextPage(workLists);
                        viewpager.getAdapter().notifyDataSetChanged();//下一页
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                // The body is read as a string here because a response body can only be consumed
                // once.
                return response.body().string();
            }

        });
    }

    /**
     * Same request and parsing as loadNextData, except type=prev and the parsed items go in front
     * of the current list.
     */
    public void loadPriorData(String id) {
        PostRequest post = (PostRequest)
                ((PostRequest) ((PostRequest) OkGo.post("https://www.artapp.example/").params("r", res)).params("id", id))
                        .params("type", "prev");

        post.execute(new TalkartBaseCallback<String>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    JSONObject parentObj = new JSONObject(response.body());
                    int state = parentObj.optInt("state");
                    if (state == 1) {
                        JSONArray listJson = parentObj.optJSONArray("list");
                        List<ExWorksInfoModel> workLists = new ArrayList<>();
                        for (int i = 0; i < listJson.length(); i++) {
                            JSONObject itemJson = listJson.optJSONObject(i);
                            HashMap<String, String> topModelHash = new HashMap<>();
                            Iterator<String> it = itemJson.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                topModelHash.put(key, itemJson.optString(key));
                            }
                            ExWorksInfoModel workModelsItem = new ExWorksInfoModel();
                            String picture = itemJson.optString("picture");
                            workModelsItem.setImage(picture);
                            String workid = itemJson.optString("id");
                            workModelsItem.setId(workid);
                            workModelsItem.setTopModel(topModelHash);
                            JSONArray loveJsonArray = itemJson.optJSONArray("love");
                            workModelsItem.setLoveModels(ExJsonParsUtil.JsonToLoves(loveJsonArray));
                            JSONArray commentJsonArray = itemJson.optJSONArray("comments");
                            workModelsItem.setCommentsModels(ExJsonParsUtil.JsonToComments(commentJsonArray));
                            workLists.add(workModelsItem);
                        }
                        //添加数据
                        ExWorkInfoData exInfoData = ExWorkInfoData.getInstance(exid);
                        exInfoData.putPreviousPage(workLists);
                        viewpager.getAdapter().notifyDataSetChanged();//在前几页添加数据后，设置上一页，显示当前的页面
                        // After N items are put in front, the item that was at index 0 moves to
                        // index N. For example, 5 new items move it to page 5, so jumping there
                        // keeps the same image on screen.
                        viewpager.setCurrentItem(workLists.size(), false);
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
