/*
 * Drives an exhibition list screen: it picks the initial sort labels for the view, fetches the
 * first page of exhibitions for a filter, fetches further pages with that same filter, and opens a
 * comment popup for replies. The constructor fixes the city from a stored preference or a built-in
 * fallback record, and reads the coordinates from the application instance. loadExSortData stores
 * sort, proc and order and resets the page, and loadExNextData reuses those stored values, so it
 * only makes sense after a first load. Both requests flatten each list entry into a string map
 * before the list reaches the view. The popup is created lazily by sendComment and then reused by
 * the image methods.
 */
package com.galveria.talkart.exhibition.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.exhibition.contract.ExSortContract;
import com.galveria.talkart.exhibition.data.ExConfigData;
import com.galveria.talkart.exhibition.exmodel.ExAddressModel;
import com.galveria.talkart.exhibition.exmodel.ExSortModel;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExSortPresenter implements ExSortContract.Presenter, TalkartCommentPop.TalkartContrtactPresenter,TalkartCommentPop.TalkartCommentPopCallback {
    private Context context;
    private ExSortContract.View view;
    private Activity activity;
    private ExAddressModel addressModel;
    /**
     * Fallback city record in JSON form, used when no "ex_address" preference is stored.
     */
    private String defaultAddress="{\"name\":\"西安\",\"honnr\":\"Xi'an\",\"num\":\"383\",\"logo\":\"https:\\/\\/www.server.example\\/upload\\/city\\/xianshi.png\",\"id\":\"194\"}";
    /**
     * Both coordinates are set only in the constructor, so every request from this presenter sends
     * the values read at construction.
     */
    private String longityde;
    private String latitude;
    /**
     * Filter values of the latest first-page load; each next-page request reuses them.
     */
    private String sort;
    private String proc;
    private String order;
    /**
     * One-based page index: each first-page load resets it to 1, each next-page load raises it,
     * and a failed next-page request lowers it again.
     */
    int page=1;
    public ExSortPresenter(Context context, Activity activity, ExSortContract.View exSort){
        this.context=context;
        this.view=exSort;
        this.activity=activity;

        // An empty or absent stored address falls back to defaultAddress, and the chosen JSON
        // string builds the address model whose city id goes out with every list request.
        String addressStr = SharedPreferenceUtil.init(context,"account_info", Context.MODE_APPEND).getString("ex_address");
        addressModel= ExAddressModel.init("1",TextUtils.isEmpty(addressStr) ?defaultAddress :addressStr);
        // Concatenating with an empty string turns the numeric coordinates into text for the
        // request parameters.
        longityde="" + MyApplication.getInstance().getLongitude();
        latitude="" + MyApplication.getInstance().getLatitude();
    }

    @Override
    public void initSortType(String type) {
        // Row 0 of the label table supplies the second argument to setSortType and row 1 the
        // third; an index outside the table throws and is caught, and the view is then left
        // unchanged.
        List<List<ExSortModel>> sortLables= ExConfigData.getInstance().getExSortLable();
        try{
            // An empty or unknown type picks entry 3 of row 0, "hot" and "starting" pick entry 0,
            // and "tobegin" picks entry 1; every case passes entry 0 of row 1 and null as the
            // first argument.
            if(TextUtils.isEmpty(type)){
                view.setSortType(null,sortLables.get(0).get(3),sortLables.get(1).get(0));
            }else {
                if(type.equals("hot")){
                    view.setSortType(null,sortLables.get(0).get(0),sortLables.get(1).get(0));
                }else if(type.equals("tobegin")){
                    view.setSortType(null,sortLables.get(0).get(1),sortLables.get(1).get(0));
                }else if(type.equals("starting")){
                    view.setSortType(null,sortLables.get(0).get(0),sortLables.get(1).get(0));
                }else {
                    view.setSortType(null,sortLables.get(0).get(3),sortLables.get(1).get(0));
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void loadExSortData(String sort, String proc,String order) {
        // Resetting the page and storing the filters here is what lets loadExNextData continue the
        // same query.
        page=1;
        this.sort=sort;
        this.proc=proc;
        this.order=order;
        OkGo.<List<Map<String,String>>>post("https://www.server.example/").params("r","exhibition/index/exhibitlist")
                .params("city",addressModel.getCityid())
                .params("sort",sort)
                .params("proc",proc)
                .params("order",order)
                .params("longitude",longityde)
                .params("latitude",latitude)
                .params("page",""+page)
                .execute(new TalkartBaseCallback<List<Map<String, String>>>() {
                    @Override
                    public List<Map<String, String>> convertResponse(okhttp3.Response response) throws Throwable {
                        // Builds the list that onSuccess receives; a state other than 1, a missing
                        // "list" array or malformed JSON yields null, and that null is then passed
                        // on to the view.
                        try{
                            JSONObject json = new JSONObject(response.body().string());
                            if( json.optInt("state") == 1 ){
                                JSONArray list = json.optJSONArray("list");
                                if( list != null ) {
                                    List<Map<String,String>> mapList=new ArrayList<>();
                                    for(int i = 0 ; i < list.length(); i ++ ){
                                        JSONObject temp = list.optJSONObject(i);
                                        Iterator<String> iterator = temp.keys();
                                        Map<String,String> map=new HashMap<>();
                                        while (iterator.hasNext()){
                                            String key = iterator.next();
                                            // The "observe" value is kept as the JSON text of its
                                            // array, and getJSONArray throws JSONException if it
                                            // is not an array, which discards the whole page;
                                            // every other value becomes its string form, so a
                                            // number 12 becomes "12".
                                            if(key.equals("observe")){
                                                map.put("observe",temp.getJSONArray(key).toString());
                                            }else {
                                                map.put(key,""+temp.optString(key));
                                            }

                                        }
                                        mapList.add(map);
                                    }
                                    return mapList;

                                }
                            }
                        } catch(JSONException e){
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Response<List<Map<String, String>>> response) {
                        // The body is null whenever convertResponse rejected the response.
                        view.requestExSort(response.body());
                    }

                    @Override
                    public void onError(Response<List<Map<String, String>>> response) {
                        super.onError(response);
                        // Errors reach the view with an empty message.
                        view.requestHttpError("");
                    }
                });
    }

    @Override
    public void loadExNextData(String address) {
        // The increment comes before sending so the request asks for the following page, and
        // onError undoes it so a retry asks for the same page again.
        page++;
        UserInfoBean.getUserInfo(context).getUid();
        UserInfoBean.getUserInfo(context).getToken();
        // Same query as loadExSortData, but with the stored filters and the advanced page; results
        // go to requestExSortNext instead of requestExSort.
        OkGo.<List<Map<String,String>>>post("https://www.server.example/").params("r","exhibition/index/exhibitlist")
                .params("city",addressModel.getCityid())
                .params("sort",sort)
                .params("proc",proc)
                .params("order",order)
                .params("longitude",longityde)
                .params("latitude",latitude)
                .params("page",""+page)
                .execute(new TalkartBaseCallback<List<Map<String, String>>>() {
                    @Override
                    public List<Map<String, String>> convertResponse(okhttp3.Response response) throws Throwable {
                        // Same flattening as the first-page request: null unless state is 1 and a
                        // "list" array exists.
                        try{
                            JSONObject json = new JSONObject(response.body().string());
                            if( json.optInt("state") == 1 ){
                                    JSONArray list = json.optJSONArray("list");
                                    if( list != null ) {
                                        List<Map<String,String>> mapList=new ArrayList<>();
                                        for(int i = 0 ; i < list.length(); i ++ ){
                                            JSONObject temp = list.optJSONObject(i);
                                            Iterator<String> iterator = temp.keys();
                                            Map<String,String> map=new HashMap<>();
                                            while (iterator.hasNext()){
                                                String key = iterator.next();
                                                if(key.equals("observe")){
                                                    map.put("observe",temp.getJSONArray(key).toString());
                                                }else {
                                                    map.put(key,""+temp.optString(key));
                                                }

                                            }
                                            mapList.add(map);
                                        }
                                        return mapList;
                                    }
                            }
                        } catch(JSONException e){
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Response<List<Map<String, String>>> response) {
                        view.requestExSortNext(response.body());
                    }

                    @Override
                    public void onError(Response<List<Map<String, String>>> response) {
                        super.onError(response);
                        // Rolls back the increment made in loadExNextData.
                        page--;
                        view.requestHttpError("");
                    }
                });
    }
    /**
     * Created by the first sendComment and reused afterwards; until then the image-adding methods
     * do nothing.
     */
    TalkartCommentPop commentPop;
    @Override
    public void sendComment(int position, CommentsModel model) {
        if(commentPop==null){
            commentPop=new TalkartCommentPop(activity,activity);
        }
        // A fresh model carries the sort and info id of the given comment, and the reply fields
        // come from that comment: its author's color, name and id become the to_ fields, its
        // content becomes the quote and its id the reply target.
        CommentsModel commentsModel = new CommentsModel();
        commentsModel.setSort(model.getSort());
        commentsModel.setInfoId(model.getInfoId());
        if(model!=null){
            commentsModel.setTo_color(model.getFrom_color());
            commentsModel.setTo_name(model.getFrom_name());
            commentsModel.setTo_id(model.getFrom_id());
            commentsModel.setQuote_info(model.getContent());
            commentsModel.setReplay_commid(model.getId());
        }
        // Passing this presenter as the callback routes the outcome to talkartCommentSucceed or
        // talkartCommentError.
        commentPop.showComment(commentsModel, ExSortPresenter.this);
    }

    @Override
    public void commentAddImg(WorkPublishBean.WorkImgBean workImgBean) {
        if (commentPop != null) {
            // The image goes into the image list of the popup's current model, and then the popup
            // display is refreshed.
            commentPop.getCommentsModel().getCommentImg().add(workImgBean);
            commentPop.updateCommentImg();
        }
    }

    @Override
    public void commentAddImgs(ArrayList<String> images) {
        if (commentPop != null) {
            for (String path : images) {
                WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                // Each path becomes an image bean of type 1 that holds that local path, and the
                // popup is refreshed once, after all of them are added.
                workImgBean.setImgType(1);
                workImgBean.setLocationPath(path);
                commentPop.getCommentsModel().getCommentImg().add(workImgBean);
            }
            commentPop.updateCommentImg();
        }
    }

    @Override
    public void showCommentsMenu(int position, CommentsModel model) {

    }

    @Override
    public void commentsReply(CommentsModel model) {

    }

    @Override
    public void commentsLove(int position, CommentsModel model) {

    }

    @Override
    public void delComment(int position, CommentsModel model) {

    }

    @Override
    public void talkartCommentSucceed(CommentsModel result, HashMap<String, String> option) {
        // A success only shows a toast; the result and the option map are not read.
        ToastUtil.makeTextSuccess(activity,"评论成功");
    }

    @Override
    public void talkartCommentError(int code, String message) {

    }
}
