/*
 * Shows the scenes of one draft exhibition as swipeable pages for editing, each page a fragment
 * that gets its scene and one shared list of parsed tag groups. initViews reads the action, draft
 * id and start page from the launching intent and takes the draft's content model from the shared
 * TalkartDraftData store. loadData builds the pager from tag JSON already stored on that model; if
 * there is none, it first fetches the JSON over HTTP, stores it on the model and runs loadData
 * again. The back and confirm buttons both finish with RESULT_OK, except that back in creation
 * mode clears every scene from the model instead, and confirm in creation mode also returns the
 * draft id.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.data.TalkartDraftData;
import com.galveria.talkart.exhibition.model.ExSceneLabelModel;
import com.galveria.talkart.exhibition.model.ExSceneModel;
import com.galveria.talkart.exhibition.model.ExScenelBean;
import com.galveria.talkart.exhibition.model.SceneLabelItemModel;
import com.galveria.talkart.exhibition.model.SceneLabelModel;
import com.galveria.talkart.exhibition.view.fragment.ExSceneEditFragment;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ExSceneEditActivity extends TalkartBaseActivity {

    @BindView(R.id.vp_scene_edit)
    ViewPager vp_scene_edit;
    /**
     * Only the value "edit" selects edit mode in both click branches; any other value, including a
     * missing extra (null), is handled as creation.
     */
    private String action;
    /**
     * Key into TalkartDraftData, used to find the content model and the info id for the tag
     * request, and returned to the caller on confirm in creation mode.
     */
    private String draftId;

    @BindView(R.id.iv_scene_edit_back)
    ImageView ivSceneEditBack;
    @BindView(R.id.iv_scene_edit_determine)
    ImageView ivSceneEditDetermine;
    @BindView(R.id.sv_scene_edit_bottom_bar)
    RelativeLayout svSceneEditBottomBar;

    // 创作作品model
    ExSceneModel exSceneModel;
    //当前的item
    private int position;

    // 标签颜色列表
    List<Integer> colors;

    @Override
    protected void initVariables(Bundle arguments) {
        setContentView(R.layout.activity_scene_edit);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
    }

    @Override
    protected void initViews(Bundle arguments) {

        action = getIntent().getStringExtra("action");
        draftId = getIntent().getStringExtra("draftId");
        // Defaults to 0; it only takes effect once loadData has set the pager adapter.
        position = getIntent().getIntExtra("position", 0);
        // 获取数据
        exSceneModel = (ExSceneModel) TalkartDraftData.getInstance().getDraftBean(draftId).getContentModel();

        // 标签颜色范围
        colors = new ArrayList<>();
        // getTagColor picks from these six by index modulo 6, so their order decides which color
        // each tag label gets.
        colors.add(Color.parseColor("#a1bc37"));
        colors.add(Color.parseColor("#755bf6"));
        colors.add(Color.parseColor("#11a5f4"));
        colors.add(Color.parseColor("#ffa200"));
        colors.add(Color.parseColor("#f16258"));
        colors.add(Color.parseColor("#4dbfd1"));

        // 确定button initial state;
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The confirm button's round background is built here in code, filled with the
        // talkary_yellow color resource.
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(ContextCompat.getColor(this, R.color.talkary_yellow));
        gradientDrawable.setUseLevel(true);
        ivSceneEditDetermine.setBackground(gradientDrawable);

    }

    // viewpager 数据
    List<ExScenelBean> list;
    /**
     * Parsed tag groups handed to every page fragment; stays unset if parsing throws, and the
     * pages are built anyway.
     */
    ArrayList<ExSceneLabelModel> tags;

    /**
     * Page fragments cached by page index; a new map is made on each loadData call, including the
     * second call after the tag fetch.
     */
    HashMap<Integer, ExSceneEditFragment> fragmentHashMap;

    /**
     * Returns the cached fragment for this index, or creates one from list.get(position) and the
     * tags and caches it, so repeated getItem calls for one page give the same instance. list and
     * fragmentHashMap must be set before the pager asks for pages.
     */
    private ExSceneEditFragment getItems(int position, ArrayList<ExSceneLabelModel> sceneLabelModels) {

        ExSceneEditFragment exSceneEditFragment;
        if (fragmentHashMap.containsKey(position)) {
            exSceneEditFragment = fragmentHashMap.get(position);
        } else {
            exSceneEditFragment = ExSceneEditFragment.newInstance(list.get(position), sceneLabelModels);
            fragmentHashMap.put(position, exSceneEditFragment);
        }
        return exSceneEditFragment;
    }

    @Override
    protected void loadData() {

        fragmentHashMap = new HashMap<>();
        String tagDatas = exSceneModel.getTagdata();

        // A null or empty tag string starts the network fetch; the pager has no adapter until
        // onSuccess stores the response and re-enters loadData, which then takes the parsing
        // branch.
        if (TextUtils.isEmpty(tagDatas)) {
            getTag(TalkartDraftData.getInstance().getDraftBean(draftId).getInfoId());
        } else {
            // A parse failure is only logged; the pager is still built, with whatever tags holds.
            try {
                tags = parsingTag(tagDatas);
            } catch (Exception e) {
                e.printStackTrace();
            }
            list = exSceneModel.getScenelBeans();
            FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    // The page count is read from list each time the adapter asks, so it follows
                    // the model's scene list.
                    return list.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return getItems(position, tags);
                }
            };
            vp_scene_edit.setAdapter(fragmentPagerAdapter);
            // Jumps to the requested page without a scroll animation.
            vp_scene_edit.setCurrentItem(position, false);
        }

    }

    /**
     * 获取标签信息
     *
     * @param work_id
     */
    private void getTag(String work_id) {
        //显示加载框
        showProgress();
        // GET request carrying the draft's info id as exhid and a route in r, tagged with this
        // activity so requests can be found by that tag.
        OkGo.<String>get("https://www.artapp.example/")
                .tag(this)
                .params("exhid", work_id)
                .params("r", "exhibition/index/propose")
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public String convertResponse(Response response) throws Throwable {
                        // The raw body text becomes the String result that onSuccess reads from
                        // response.body().
                        return response.body().string();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // On failure the progress box is closed and no pager is built.
                        super.onError(response);
                        dismissProgress();
                    }

                    //请求成功
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        dismissProgress();
                        // Storing the JSON on the shared model means a later loadData on this
                        // model skips the fetch; the recursive loadData call then parses it.
                        exSceneModel.setTagdata(response.body());
                        loadData();
                    }
                });
    }

    @OnClick({R.id.iv_scene_edit_back, R.id.iv_scene_edit_determine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_scene_edit_back:
                // Back in edit mode returns RESULT_OK with no data; in creation mode it empties
                // the model's scene list so nothing entered here is kept.
                if (!TextUtils.isEmpty(action) && action.equals("edit")) {
                    setResult(Activity.RESULT_OK);
                    // 点击返回按钮
                } else {
                    // 说明是创建 清空所有Data
                    exSceneModel.getScenelBeans().clear();
                }
                finish();
                break;
            case R.id.iv_scene_edit_determine:

                // Confirm in edit mode returns no data; in creation mode the result carries the
                // draft id so the caller can find the draft.
                if (!TextUtils.isEmpty(action) && action.equals("edit")) {
                    setResult(Activity.RESULT_OK);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("draftId", draftId);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 取 int 类型 颜色
     */
    private int getTagColor(int index) {
        // Wraps the running label counter onto the six colors, e.g. index 7 gives 7 % 6 = 1, the
        // second color; index must not be negative.
        return colors.get(index % 6);
    }

    /**
     * 解析标签 data
     */
    private ArrayList<ExSceneLabelModel> parsingTag(String data) throws Exception {

        // Expected shape: a top-level object whose state is 1, a "title" array of {title, sort}
        // entries, and for each sort key a top-level value that is either one object {title, sort,
        // list} or an array of such objects, each list holding {title, sort, id} labels. Any other
        // state returns an empty list.
        JSONObject jsonObject = new JSONObject(data);
        int state = jsonObject.optInt("state");
        ArrayList<ExSceneLabelModel> exWorkLabelModels = new ArrayList<>();
        // One counter for the whole response, so colors keep cycling across groups rather than
        // restarting per group.
        int index = 0;
        if (state == 1) {
            JSONArray title = jsonObject.optJSONArray("title");
            for (int i = 0; i < title.length(); i++) {
                JSONObject jsonTitle = title.optJSONObject(i);
                ExSceneLabelModel exWorkLabelModel = new ExSceneLabelModel();
                exWorkLabelModel.setTitle(jsonTitle.optString("title"));
                String sort = jsonTitle.optString("sort");
                exWorkLabelModel.setSort(sort);
                // optString gives "" for a missing key, so that title entry is skipped; otherwise
                // the text is tokenized only to learn whether the value is an object or an array,
                // and the data is then read again with optJSONObject or optJSONArray. A value of
                // any other type adds nothing.
                String sortJson = jsonObject.optString(sort);
                if (!TextUtils.isEmpty(sortJson)) {
                    Object parser = new JSONTokener(sortJson).nextValue();
                    //当字符串为 JSONObject.
                    if (parser instanceof JSONObject) {
                        // Object case: all labels go into a single item model that keeps the
                        // nested object's own sort value.
                        JSONObject jsonObject1 = jsonObject.optJSONObject(sort);
                        String sortObjectTitle = jsonObject1.optString("title");
                        String sortSort = jsonObject1.optString("sort");
                        JSONArray jsonArrayList = jsonObject1.optJSONArray("list");
                        SceneLabelItemModel workLabelItemModel = new SceneLabelItemModel();
                        workLabelItemModel.setTitle(sortObjectTitle);
                        workLabelItemModel.setSort(sortSort);
                        List<SceneLabelModel> workLabelModelList = new ArrayList<>();
                        for (int j = 0; j < jsonArrayList.length(); j++) {
                            SceneLabelModel workLabelModel = new SceneLabelModel();
                            workLabelModel.setTitle(jsonArrayList.optJSONObject(j).optString("title"));
                            workLabelModel.setSort(jsonArrayList.optJSONObject(j).optString("sort"));
                            workLabelModel.setId(jsonArrayList.optJSONObject(j).optString("id"));
                            workLabelModel.setMainSort(sort);
                            // Worked example: a first group with 4 labels takes colors 0 to 3, and
                            // a second group with 3 labels takes 4, 5 and then 0.
                            workLabelModel.setColor(getTagColor(index));
                            index++;
                            workLabelModelList.add(workLabelModel);
                        }
                        workLabelItemModel.setSceneLabelModels(workLabelModelList);
                        ArrayList<SceneLabelItemModel> workLabelModels = new ArrayList<>();
                        workLabelModels.add(workLabelItemModel);
                        exWorkLabelModel.setLabelModels(workLabelModels);
                        exWorkLabelModels.add(exWorkLabelModel);
                    } else if (parser instanceof JSONArray) {//当字符串为 JSONArray.
                        // Array case: one item model per element, each given the outer sort key as
                        // its sort, unlike the object case.
                        JSONArray jsonArray = jsonObject.optJSONArray(sort);
                        ArrayList<SceneLabelItemModel> workLabelItemModels = new ArrayList<>();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject sortArrayObj = jsonArray.optJSONObject(j);
                            String sortArrayTitle = sortArrayObj.optString("title");
                            String sortArraySort = sortArrayObj.optString("sort");
                            JSONArray jsonArray1 = sortArrayObj.optJSONArray("list");
                            SceneLabelItemModel workLabelItemModel = new SceneLabelItemModel();
                            workLabelItemModel.setTitle(sortArrayTitle);
                            workLabelItemModel.setSort(sort);
                            List<SceneLabelModel> workLabelModelList = new ArrayList<>();
                            // The list is attached before it is filled; the labels are added to
                            // this same list afterwards.
                            workLabelItemModel.setSceneLabelModels(workLabelModelList);
                            for (int k = 0; k < jsonArray1.length(); k++) {
                                SceneLabelModel workLabelModel = new SceneLabelModel();
                                workLabelModel.setTitle(jsonArray1.optJSONObject(k).optString("title"));
                                workLabelModel.setSort(jsonArray1.optJSONObject(k).optString("sort"));
                                workLabelModel.setId(jsonArray1.optJSONObject(k).optString("id"));
                                workLabelModel.setColor(getTagColor(index));
                                index++;
                                workLabelModel.setMainSort(sort);
                                workLabelModelList.add(workLabelModel);
                            }
                            workLabelItemModels.add(workLabelItemModel);
                        }
                        exWorkLabelModel.setLabelModels(workLabelItemModels);
                        exWorkLabelModels.add(exWorkLabelModel);
                    }

                }

            }
        }
        // Groups come out in the order of the "title" array, leaving out those whose sort key had
        // no usable value.
        return exWorkLabelModels;
    }

}
