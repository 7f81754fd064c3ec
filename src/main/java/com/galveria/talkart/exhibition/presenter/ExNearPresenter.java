/*
 * Fetches pages of nearby exhibitions when type is 1, or nearby galleries for any other type, and
 * passes each page to the view. Requests are filtered by a city id from saved preferences and
 * carry the device coordinates. The shared sortPage counter is reset by initExNear and advanced by
 * loadNextData. Page "1" is delivered through requestExNear and later pages through
 * requestExNearNext. The class also drives a single lazily created TalkartCommentPop for replies
 * and their images, and receives its result callbacks.
 */
package com.galveria.talkart.exhibition.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.exhibition.contract.ExNearContract;
import com.galveria.talkart.exhibition.exmodel.ExAddressModel;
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

public class ExNearPresenter implements ExNearContract.Presenter, TalkartCommentPop.TalkartContrtactPresenter, TalkartCommentPop.TalkartCommentPopCallback {
    private Context context;
    private ExNearContract.View view;
    /**
     * Fixed at construction; 1 selects the exhibition list, and every other value selects the
     * gallery list, in both initExNear and loadNextData.
     */
    private int type;
    private Fragment fragment;
    private int galleryPage;
    /**
     * The page number last requested, shared by both list kinds. initExNear sets it to 1 and each
     * loadNextData call raises it by one before sending.
     */
    private int sortPage;
    private ExAddressModel addressModel;
    /**
     * Both coordinates are captured once as strings when the presenter is built, so later location
     * changes are not seen by this instance.
     */
    private String longityde;
    private String latitude;
    /**
     * Null until the first sendComment call; the image methods check it and do nothing before a
     * pop exists.
     */
    TalkartCommentPop commentPop;
    public ExNearPresenter(int type,Context context, Fragment fragment, ExNearContract.View view) {
        this.context = context;
        this.view = view;
        this.type=type;
        this.fragment = fragment;
        // The saved address text from the account_info preferences is turned into an
        // ExAddressModel, whose city id is sent as the city parameter of every list request.
        String adress=SharedPreferenceUtil.init(context, "account_info", Context.MODE_APPEND).getString("ex_address");
        addressModel= ExAddressModel.init("1",adress);
        longityde=MyApplication.getInstance().getLongitude()+"";
        latitude=MyApplication.getInstance().getLatitude()+"";
    }

    @Override
    public void initExNear() {
        // Starting at 1 makes onSuccess route the result to requestExNear, so the view gets a
        // fresh first page instead of an appended one.
        sortPage = 1;
        if(type==1){
            loadSort(sortPage+"");
        }else{
            loadGallery(sortPage+"");
        }
    }

    @Override
    public void loadNextData(String key) {
        // Advanced before the request is built; for example, after initExNear the first call asks
        // for page 2, and its result goes to requestExNearNext.
        sortPage=sortPage+1;
        if(type==1){
            loadSort(sortPage+"");
        }else{
            loadGallery(sortPage+"");
        }
    }
    /**
     * lastId holds the page number as text; the callback below captures it to choose between the
     * first-page and next-page view methods.
     */
    private void loadSort(String lastId){
        // Posts the exhibition-list route with fixed proc and order values and an empty sort, plus
        // city, coordinates and page.
        OkGo.<List<Map<String,String>>>post("https://www.artguide.example/")
                .params("r","exhibition/index/exhibitlist")
                .params("city",addressModel.getCityid())
                .params("sort","")
                .params("proc","starting")
                .params("order","nearly")
                .params("longitude",longityde)
                .params("latitude",latitude)
                .params("page",lastId)
                .execute(new TalkartBaseCallback<List<Map<String,String>>>(){

                    @Override
                    public void onSuccess(final Response<List<Map<String, String>>> response) {
                        // Only the string "1" counts as a first page; every other page number is
                        // treated as a continuation.
                        if(lastId.equals("1")){
                            view.requestExNear(response.body());
                        }else{
                            view.requestExNearNext(response.body());
                        }
                    }

                    @Override
                    public List<Map<String,String>> convertResponse(okhttp3.Response response) throws Throwable {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if(jsonObject.optInt("state")==1){
                                JSONArray jsonArray=jsonObject.optJSONArray("list");
                                if(jsonArray!=null){
                                    List<Map<String,String>> lists=new ArrayList<>();
                                    for(int i=0;i<jsonArray.length();i++){
                                        JSONObject jsonObject1=jsonArray.optJSONObject(i);
                                        // Every key of an item is copied into a flat string map,
                                        // with each value read through optString, so numbers and
                                        // booleans arrive as text.
                                        Iterator<String> iterator=jsonObject1.keys();
                                        Map<String,String>hashMap=new HashMap<>();
                                        while (iterator.hasNext()){
                                            String key=iterator.next();
                                            // observe is stored as the JSON text of its array so
                                            // the map stays string-valued. If observe is not an
                                            // array, getJSONArray throws, the catch below runs,
                                            // and the whole page becomes null.
                                            if(key.equals("observe")){
                                                hashMap.put("observe",jsonObject1.getJSONArray(key).toString());
                                            }else{
                                                hashMap.put(key,jsonObject1.optString(key));
                                            }
                                        }
                                        lists.add(hashMap);
                                    }
                                    return lists;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
    }

    /**
     * Same flow as loadSort, but it uses the gallery route and a sort parameter and sends no proc
     * or order values.
     */
    private void loadGallery(String lastId){
        OkGo.<List<Map<String,String>>>post("https://www.artguide.example/")
                .params("r","exhibition/index/gallery")
                .params("city",addressModel.getCityid())
                .params("sort","neary")
                .params("longitude",longityde)
                .params("latitude",latitude)
                .params("page",lastId)
                .execute(new TalkartBaseCallback<List<Map<String,String>>>(){

                    @Override
                    public void onSuccess(final Response<List<Map<String, String>>> response) {
                        // Uses the same page-string rule as the exhibition list, so both list
                        // kinds feed the same two view methods.
                        if(lastId.equals("1")){
                            view.requestExNear(response.body());
                        }else{
                            view.requestExNearNext(response.body());
                        }
                    }

                    @Override
                    public List<Map<String,String>> convertResponse(okhttp3.Response response) throws Throwable {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if(jsonObject.optInt("state")==1){
                                JSONArray jsonArray=jsonObject.optJSONArray("list");
                                if(jsonArray!=null){
                                    List<Map<String,String>> lists=new ArrayList<>();
                                    for(int i=0;i<jsonArray.length();i++){
                                        JSONObject jsonObject1=jsonArray.optJSONObject(i);
                                        Iterator<String> iterator=jsonObject1.keys();
                                        Map<String,String>hashMap=new HashMap<>();
                                        while (iterator.hasNext()){
                                            String key=iterator.next();
                                            if(key.equals("observe")){
                                                hashMap.put("observe",jsonObject1.getJSONArray(key).toString());
                                            }else{
                                                hashMap.put(key,jsonObject1.optString(key));
                                            }
                                        }
                                        lists.add(hashMap);
                                    }
                                    return lists;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
    }

    @Override
    public void talkartCommentError(int state, String error) {

    }

    @Override
    public void talkartCommentSucceed(CommentsModel commentsModel, HashMap<String, String> json) {
        // Shows a fixed toast only; the shown list is not refreshed here.
        ToastUtil.makeText(context,"评论成功");
    }

    @Override
    public void delComment(int position, CommentsModel entity) {

    }

    @Override
    public void sendComment(int position, CommentsModel entity) {
        // A single pop is created once and reused for every later reply from this presenter.
        if(commentPop==null){
            commentPop=new TalkartCommentPop(context,fragment);
        }
        // A new model is built for each reply. It carries the target's sort and info id, so the
        // reply attaches to the same item.
        CommentsModel commentsModel=new CommentsModel();
        commentsModel.setSort(entity.getSort());
        commentsModel.setInfoId(entity.getInfoId());
        if(entity!=null){
            // The reply's "to" fields take the original comment's "from" fields. Its quote is the
            // original content, and replay_commid points back to the original id.
            commentsModel.setTo_color(entity.getFrom_color());
            commentsModel.setTo_name(entity.getFrom_name());
            commentsModel.setTo_id(entity.getFrom_id());
            commentsModel.setQuote_info(entity.getContent());
            commentsModel.setReplay_commid(entity.getId());
        }
        // Passing this as the callback routes talkartCommentSucceed and talkartCommentError back
        // to this presenter.
        commentPop.showComment(commentsModel,this);
    }

    @Override
    public void commentAddImg(WorkPublishBean.WorkImgBean workImgBean) {
        if(commentPop!=null){
            // The image is appended to the model the pop is currently showing, then the pop is
            // told to redraw its images.
            commentPop.getCommentsModel().getCommentImg().add(workImgBean);
            commentPop.updateCommentImg();
        }
    }

    @Override
    public void commentAddImgs(ArrayList<String> strings) {
        if(commentPop!=null){
            for(String string:strings){
                WorkPublishBean.WorkImgBean workImgBean=new WorkPublishBean.WorkImgBean();
                // Each path is wrapped with image type 1 and stored as a local path before being
                // appended.
                workImgBean.setImgType(1);
                workImgBean.setLocationPath(string);
                commentPop.getCommentsModel().getCommentImg().add(workImgBean);
            }
            // The redraw runs once after the whole batch is added rather than once per image.
            commentPop.updateCommentImg();
        }
    }

    @Override
    public void showCommentsMenu(int type, CommentsModel model) {

    }

    @Override
    public void commentsReply(CommentsModel model) {

    }

    @Override
    public void commentsLove(int type, CommentsModel model) {

    }
}
