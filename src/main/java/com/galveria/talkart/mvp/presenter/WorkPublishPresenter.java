/*
 * Drives an Android screen for composing and publishing a work, keeping one WorkPublishBean in
 * step with the view. initData picks where that bean comes from: a saved draft, an existing work
 * being edited, or a fresh bean. Picture and video changes update both the bean and the combined
 * `pic` list, and the view is refreshed after each change. Publishing checks required fields per
 * info type, saves a draft if there is none, then posts the text to a sensitive-word check whose
 * success starts TalkartUploadService with the draft id. initData must run first, and `pic` is
 * only created by getPublishPic, so that must run before any add or remove.
 */
package com.galveria.talkart.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BlackListActivity;
import com.galveria.talkart.bean.TalkartDraftBean;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.data.TalkartDraftData;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.mvp.Contract.WorkPublishContract;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.service.TalkartUploadService;
import com.galveria.talkart.utils.GlideEngine;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.model.ArtistBean;
import com.galveria.talkart.works.model.InfoLableModel;
import com.galveria.talkart.works.model.TagList;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Implements the media picker's result listener, so selectAddPic hands this presenter to the
 * picker and the chosen media arrive in onResult and onCancel.
 */
public class WorkPublishPresenter implements WorkPublishContract.Presenter, OnResultCallbackListener<LocalMedia> {

    private static final int REQUEST_SELECT_IMAGES_CODE = 0x01;

    Activity activity;
    WorkPublishContract.View view;
    private ArrayList<String> mImagePaths;

    WorkPublishBean workPublishBean;
    SharedPreferenceUtil spUtil;

    /**
     * Request code passed to startActivityForResult in addBanLook, so the host activity can tell
     * the returned ban list apart from other results.
     */
    public static final int SPECIFY_BLACKLIST = 10033;
    /**
     * Combined media list with the video, if any, at index 0 and the pictures after it.
     * getPublishPic rebuilds it in that order and returns this same instance, so later add and
     * remove calls change the list a caller already holds.
     */
    ArrayList<WorkPublishBean.WorkImgBean> pic;

    /**
     * 1:发布作品
     * 2.修改作品
     * 3.保存草稿在修改
     */
    int workType; //作品发布类型，
    String draftTitle;
    /**
     * Non-null after initData opened a draft by id, or after saveDraft created one; checkwords
     * reads its id when it starts the upload.
     */
    TalkartDraftBean<WorkPublishBean> draftBean;

    /**
     * The Activity serves as context for preferences, toasts, the picker and the cache directory,
     * and is the one finished after a successful upload start.
     */
    public WorkPublishPresenter(Activity activity, WorkPublishContract.View view) {
        this.activity = activity;
        this.view = view;
        // The preferences hold the link for the publish tips dialog and the flag that records
        // whether that dialog has already been shown.
        spUtil = SharedPreferenceUtil.init(activity, "account_info", Context.MODE_APPEND);
    }

    /**
     * Exactly one source fills workPublishBean: a non-empty draftId wins over infoModel, and the
     * infoType argument is only used when both are absent.
     */
    @Override
    public void initData(int infoType, String draftId, TalkartInfoModel infoModel) {
        int type = 0;
        if (!TextUtils.isEmpty(draftId)) {
            draftBean = TalkartDraftData.getInstance().getDraftBean(draftId);
            // If reading the stored content throws, the exception is only printed and the null
            // check below gives the draft an empty bean.
            try {
                workPublishBean = draftBean.getContentModel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A draft without content gets a new empty bean attached, so later saves of this draft
            // write into the bean the screen edits.
            if (workPublishBean == null) {
                workPublishBean = new WorkPublishBean();
                draftBean.setContentModel(workPublishBean);
            }
            draftTitle = draftBean.getTitle();
            workType = 3;
        } else {
            if (infoModel != null) {
                workPublishBean = infoModelToBean(infoModel);
                workType = 2;
            } else {
                // A brand-new work starts with WeChat sharing on and Weibo and QQ sharing off,
                // unlike the edit path, which turns all three off.
                workPublishBean = new WorkPublishBean();
                workPublishBean.setShareWeibo(false);
                workPublishBean.setShareQQ(false);
                workPublishBean.setShareWeixin(true);
                workPublishBean.setInfoType(infoType);
                workType = 1;
            }
        }
        // The type comes from the bean rather than the infoType argument, so a draft or edited
        // work keeps its own stored type.
        int publishType = workPublishBean.getInfoType();

        // Maps the bean's info type to the view's type code, e.g. 3 becomes 6, 6 becomes 2 and 10
        // becomes 8. Type 2 and any unlisted value leave the code at 0.
        switch (publishType) {
            case 1:
                type = 1;
                break;
            case 2:
                break;
            case 3:
                type = 6;
                break;
            case 6:
                type = 2;
                break;
            case 7:
                type = 5;
                break;
            case 10:
                type = 8;
                break;
            case 11:
                type = 9;
                break;
        }

        view.setData(type, workPublishBean);

        String tairadesc = spUtil.getString("publish_tips_path"); //提示弹框的连接地址
        /**
         * 判断是否要显示交易提示
         */
        if ((workPublishBean.getInfoType() == 1 || workPublishBean.getInfoType() == 2)
                && !spUtil.getBoolean("publish_trading_remind") && !TextUtils.isEmpty(tairadesc)) { //选择的是拍卖或出售并且还没有提示过,并且有连接
            // The flag is stored before the view is asked to show the tips, so the dialog is
            // requested at most once per preference file, and only for info types 1 and 2 with a
            // non-empty link.
            spUtil.put("publish_trading_remind", true);
            //显示提示弹框
            view.showPublishTips(tairadesc);
        }
    }


    public WorkPublishBean getWorkPublishBean() {
        return workPublishBean;
    }

    /**
     * Each path becomes a new WorkImgBean, added to both the bean's picture list and `pic` so the
     * two stay in step. A null list only refreshes the view.
     */
    @Override
    public void addPublishPic(List<String> picPaths) {
        if (picPaths != null) {
            for (String path : picPaths) {
                WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                // Only the exact endings ".gif" and ".GIF" give type 3; a path ending in ".Gif" is
                // stored as an ordinary picture, type 1.
                if (path.endsWith(".gif") || path.endsWith(".GIF")) {//判断是否是gif
                    workImgBean.setImgType(3);
                } else {
                    workImgBean.setImgType(1);
                }
                workImgBean.setLocationPath(path);
                workPublishBean.getPicList().add(workImgBean);
                // Throws if getPublishPic has not yet created `pic`.
                pic.add(workImgBean);
            }
        }
        view.updateSelectPic();
    }

    /**
     * Only one video is kept: the bean's current video is taken out of `pic` before the new one
     * goes in, and the bean's picture list is not touched.
     */
    @Override
    public void addVideo(WorkPublishBean.WorkImgBean workImgBean) {
        WorkPublishBean.WorkImgBean videoBean = workPublishBean.getVideoBean();
        if (videoBean != null) {
            pic.remove(videoBean);
        }
        // Inserted at index 0 to keep the video-first order that getPublishPic produces.
        pic.add(0, workImgBean);
        workPublishBean.setVideoBean(workImgBean);
        view.updateVideo();
    }

    /**
     * Used when editing: the caller builds the image bean, so no gif check or path setting happens
     * here.
     */
    public void addPublishImg(WorkPublishBean.WorkImgBean imgModel) {//编辑的时候
        workPublishBean.getPicList().add(imgModel);
        pic.add(imgModel);
        view.updateSelectPic();
    }

    /**
     * Removes by equality from both the bean's picture list and `pic`; a bean not present in
     * either is ignored.
     */
    @Override
    public void removePublishPic(WorkPublishBean.WorkImgBean workImgBean) {
        workPublishBean.getPicList().remove(workImgBean);
        pic.remove(workImgBean);
        view.updateSelectPic();
    }

    @Override
    public void removeVideo(WorkPublishBean.WorkImgBean workImgBean) {
        // The bean's video is cleared whatever the argument is; only `pic` depends on which bean
        // is passed.
        workPublishBean.setVideoBean(null);
        pic.remove(workImgBean);
        view.updateVideo();
    }

    /**
     * Builds the combined list from the bean, video first. For example, a video plus three
     * pictures gives four entries with the video at index 0.
     */
    @Override
    public ArrayList<WorkPublishBean.WorkImgBean> getPublishPic() {
        if (pic == null) {
            pic = new ArrayList<>();
        }
        // Cleared before refilling so repeated calls don't duplicate entries, which also drops
        // anything added to `pic` that the bean does not hold.
        pic.clear();
        WorkPublishBean.WorkImgBean videoBean = workPublishBean.getVideoBean();
        if (videoBean != null) {
            pic.add(videoBean);
        }
        pic.addAll(workPublishBean.getPicList());
        return pic;
    }

    /**
     * Looks up an artist by the entered name and stores the first match in both the view and the
     * bean.
     */
    @Override
    public void requestArtist(String title) {
        // An empty name clears the artist locally without sending a request.
        if (TextUtils.isEmpty(title)) {
            view.setArtist(null);
            workPublishBean.setArtistBean(null);
            return;
        }
        ((PostRequest) ((PostRequest) OkGo.<List<ArtistBean>>post("https://www.artshop.example/")
                .tag(this))
                .params("name", title, new boolean[0])
                .params("r", "mall/info/getArtistByName", new boolean[0])).
                execute(new TalkartBaseCallback<List<ArtistBean>>() {
                    @Override
                    public void onStart(Request<List<ArtistBean>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    // Runs on OkGo's background thread; the list is only parsed when the
                    // response's "state" is 1, otherwise null is returned and onSuccess treats it
                    // as no match.
                    @Override
                    public List<ArtistBean> convertResponse(Response response) throws Throwable {
                        String body = response.body().string();
                        JSONObject json = new JSONObject(body);
                        if (json.optInt("state") != 1) {
                            return null;
                        }
                        Gson gson = new Gson();
                        String tipsJson = json.optJSONArray("list").toString();
                        return gson.fromJson(tipsJson, new TypeToken<List<ArtistBean>>() {
                        }.getType());
                    }

                    // Only the first returned artist is used; a null or empty result clears any
                    // artist chosen earlier.
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<ArtistBean>> response) {
                        List<ArtistBean> artistBeans = response.body();
                        if (artistBeans == null || artistBeans.size() == 0) {
                            workPublishBean.setArtistBean(null);
                            view.setArtist(null);
                        } else {
                            view.setArtist(artistBeans.get(0));
                            workPublishBean.setArtistBean(artistBeans.get(0));
                        }
                    }
                });
    }


    /**
     * @return true 表示没有图片和视频 ， false表示有图片或视频
     */
    private boolean isNotMultimedia() {
        WorkPublishBean.WorkImgBean video = workPublishBean.getVideoBean();
        return workPublishBean.getPicList().size() == 0 && video == null;
    }

    /**
     * 根据已经输入的内容，更新按钮显示
     */
    @Override
    public void updatePublishBtnStart() {
        // Enables the publish button only when every field required for the info type is filled.
        // Unlisted types leave the button state unchanged. Fields such as freight, fidelity and
        // labels are not checked here; publishWorks asks for them instead.
        String author = workPublishBean.getAuthor();
        String size1 = workPublishBean.getSize1();
        String size2 = workPublishBean.getSize2();
        String content = workPublishBean.getContent();
        String price = workPublishBean.getPrice();
        String range = workPublishBean.getRange();
        String endtime = workPublishBean.getEndTime();
        String title = workPublishBean.getTitle();
        switch (workPublishBean.getInfoType()) {
            // An auction needs media, artist, both sizes, starting price, increment, end time and
            // introduction.
            case 1:
                if (TextUtils.isEmpty(author) || TextUtils.isEmpty(size1) || TextUtils.isEmpty(size2) ||
                        TextUtils.isEmpty(price) || TextUtils.isEmpty(range) || TextUtils.isEmpty(endtime) || TextUtils.isEmpty(content) || isNotMultimedia()) {
                    view.setPublishButtonStart(false);
                } else {
                    view.setPublishButtonStart(true);
                }
                break;
            // A sale needs media, artist, both sizes and introduction; price is not required here.
            case 2:
                if (TextUtils.isEmpty(author) || TextUtils.isEmpty(size1) || TextUtils.isEmpty(size2) ||
                        TextUtils.isEmpty(content) || isNotMultimedia()) {
                    view.setPublishButtonStart(false);
                } else {
                    view.setPublishButtonStart(true);
                }
                break;
            // A text post needs only its introduction, so media are optional.
            case 3:
                if (TextUtils.isEmpty(content)) {
                    view.setPublishButtonStart(false);
                } else {
                    view.setPublishButtonStart(true);
                }
                break;
            // Types 6 and 7 share one rule: media, artist and introduction.
            case 6:
            case 7:
                if (TextUtils.isEmpty(author) || TextUtils.isEmpty(content) || isNotMultimedia()) {
                    view.setPublishButtonStart(false);
                } else {
                    view.setPublishButtonStart(true);
                }
                break;
            // Type 10 needs media, title, introduction and price, but not increment or end time.
            case 10:
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || isNotMultimedia() || TextUtils.isEmpty(price)) {
                    view.setPublishButtonStart(false);
                } else {
                    view.setPublishButtonStart(true);
                }
                break;
            // Type 11 needs the same fields as type 1 except that title replaces artist and the
            // sizes are not required.
            case 11:
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(price) || TextUtils.isEmpty(range) ||
                        TextUtils.isEmpty(endtime) || TextUtils.isEmpty(content) || isNotMultimedia()) {
                    view.setPublishButtonStart(false);
                } else {
                    view.setPublishButtonStart(true);
                }
        }
    }


    /**
     * Second stage of publishing: each case stops at the first missing field and opens the
     * matching menu or prompt instead of publishing.
     */
    @Override
    public void publishWorks() {
        String freight = workPublishBean.getFreight();
        String fidelity = workPublishBean.getFidelity();
        List<InfoLableModel> lableModels = workPublishBean.getLableModels();

        // Types 1 and 2 ask for fidelity before freight; types 10 and 11 ask for freight before
        // labels; types 6 and 7 only need at least one label. Type 3 and unlisted types skip
        // straight to saving.
        switch (workPublishBean.getInfoType()) {
            case 1:
            case 2:
                if (TextUtils.isEmpty(fidelity)) {
                    view.auctionFidelityMenu(true);
                    return;
                }
                if (TextUtils.isEmpty(freight)) {
                    view.auctionFreightMenu(true);
                    return;
                }
                break;
            case 6:
            case 7:
                if (lableModels.size() == 0) {
                    view.showAddlable();
                    return;
                }
                break;
            case 10:
            case 11:
                if (TextUtils.isEmpty(freight)) {
                    view.auctionFreightMenu(true);
                    return;
                }
                if (lableModels.size() == 0) {
                    view.showAddlable();
                    return;
                }
        }
        // A draft must exist because checkwords sends the draft id to the upload service; an
        // existing draft is not saved again here.
        if (draftBean == null) {
            saveDraft();
        }
        // Publishing continues asynchronously in checkwords; this method returns before the check
        // completes.
        checkwords(workPublishBean.getContent());
    }


    /**
     * True only when there is no media and all eight text fields are empty, whatever the info
     * type; freight, fidelity, labels, artist and the third size are not checked, so a bean with
     * only freight set still counts as empty.
     */
    public boolean isWorkEmpty() {
        String author = workPublishBean.getAuthor();
        String size1 = workPublishBean.getSize1();
        String size2 = workPublishBean.getSize2();
        String content = workPublishBean.getContent();
        String price = workPublishBean.getPrice();
        String range = workPublishBean.getRange();
        String endtime = workPublishBean.getEndTime();
        String title = workPublishBean.getTitle();
        return isNotMultimedia() && TextUtils.isEmpty(author) && TextUtils.isEmpty(size1) && TextUtils.isEmpty(size2) &&
                TextUtils.isEmpty(price) && TextUtils.isEmpty(range) && TextUtils.isEmpty(endtime) && TextUtils.isEmpty(content)
                && TextUtils.isEmpty(title);
    }

    /**
     * 提示不能提交的原因
     */
    @Override
    public void remindMsg() {
        // Shows a toast for the first missing field, checked in the same order the button rules
        // use: media first, then artist or title, sizes, price, increment, end time and
        // introduction.
        String author = workPublishBean.getAuthor();
        String size1 = workPublishBean.getSize1();
        String size2 = workPublishBean.getSize2();
        String content = workPublishBean.getContent();
        String price = workPublishBean.getPrice();
        String range = workPublishBean.getRange();
        String endtime = workPublishBean.getEndTime();
        String title = workPublishBean.getTitle();
        // Each case returns on every path, so there is no fall-through; a missing end time also
        // opens the end time picker. Types 3 and unlisted types show nothing.
        switch (workPublishBean.getInfoType()) {
            case 1:
                if (isNotMultimedia()) {
                    ToastUtil.makeText(activity, "请添加作品照片");
                    return;
                } else {
                    if (TextUtils.isEmpty(author)) {
                        ToastUtil.makeText(activity, "请输入艺术家");
                        return;
                    } else {
                        if (TextUtils.isEmpty(size1)) {
                            ToastUtil.makeText(activity, "请输入作品尺寸");
                            return;
                        } else {
                            if (TextUtils.isEmpty(size2)) {
                                ToastUtil.makeText(activity, "请输入作品尺寸");
                                return;
                            } else {
                                if (TextUtils.isEmpty(price)) {
                                    ToastUtil.makeText(activity, "请输入起拍价");
                                    return;
                                } else {
                                    if (TextUtils.isEmpty(range)) {
                                        ToastUtil.makeText(activity, "请输入加价幅度");
                                        return;
                                    }else{
                                        if(TextUtils.isEmpty(endtime)){
                                            ToastUtil.makeText(activity, "请选择结拍时间");
                                            view.showEndTime();
                                            return;
                                        }else{
                                            if(TextUtils.isEmpty(content)){
                                                ToastUtil.makeText(activity, "请输入作品介绍");
                                                return;
                                            } else {
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            case 2:
                if (isNotMultimedia()) {
                    ToastUtil.makeText(activity, "请添加作品照片");
                    return;
                } else {
                    if (TextUtils.isEmpty(author)) {
                        ToastUtil.makeText(activity, "请输入艺术家");
                        return;
                    } else {
                        if (TextUtils.isEmpty(size1)) {
                            ToastUtil.makeText(activity, "请输入作品尺寸");
                            return;
                        } else {
                            if (TextUtils.isEmpty(size2)) {
                                ToastUtil.makeText(activity, "请输入作品尺寸");
                                return;
                            } else {
                                if (TextUtils.isEmpty(content)) {
                                    ToastUtil.makeText(activity, "请输入作品介绍");
                                    return;
                                } else {
                                    return;
                                }
                            }
                        }
                    }
                }
            case 3:
                break;
            case 6:
            case 7:
                if (isNotMultimedia()) {
                    ToastUtil.makeText(activity, "请添加作品照片");
                    return;
                } else {
                    if (TextUtils.isEmpty(author)) {
                        ToastUtil.makeText(activity, "请输入艺术家");
                        return;
                    } else {
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.makeText(activity, "请输入作品介绍");
                            return;
                        } else {
                            return;
                        }
                    }
                }
            case 10:
                if (isNotMultimedia()) {
                    ToastUtil.makeText(activity, "请添加作品照片");
                    return;
                } else {
                    if (TextUtils.isEmpty(title)) {
                        ToastUtil.makeText(activity, "请输入标题");
                        return;
                    } else {
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.makeText(activity, "请输入作品介绍");
                            return;
                        } else {
                            return;
                        }
                    }
                }
            case 11:
                if (isNotMultimedia()) {
                    ToastUtil.makeText(activity, "请添加作品照片");
                    return;
                } else {
                    if (TextUtils.isEmpty(title)) {
                        ToastUtil.makeText(activity, "请输入标题");
                        return;
                    } else {
                        if (TextUtils.isEmpty(price)) {
                            ToastUtil.makeText(activity, "请输入起拍价");
                            return;
                        } else {
                            if (TextUtils.isEmpty(range)) {
                                ToastUtil.makeText(activity, "请输入加价幅度");
                                return;
                            }else{
                                if(TextUtils.isEmpty(endtime)){
                                    ToastUtil.makeText(activity, "请选择结拍时间");
                                    view.showEndTime();
                                    return;
                                }else{
                                    if(TextUtils.isEmpty(content)){
                                        ToastUtil.makeText(activity, "请输入作品介绍");
                                        return;
                                    } else {
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Creates a draft on first use, fills in a missing cover, then persists the draft through
     * TalkartDraftData.
     */
    @Override
    public void saveDraft() {
        String coverPath = "";
        // Cover choice: the first picture's local path, else its remote path; with no pictures,
        // the video's local cover, else its remote cover; with neither, an empty string.
        if (draftBean == null) {
            try {
                List<WorkPublishBean.WorkImgBean> picList = workPublishBean.getPicList();
                if (picList == null || picList.size() == 0) {
                    WorkPublishBean.WorkImgBean video = workPublishBean.getVideoBean();
                    if (video != null) {
                        coverPath = video.getCoverPath();
                        if (TextUtils.isEmpty(coverPath)) {
                            coverPath = video.getCoverHttpPath();
                        }
                    }
                } else {
                    WorkPublishBean.WorkImgBean workImg = picList.get(0);
                    coverPath = workImg.getLocationPath();
                    if (TextUtils.isEmpty(coverPath)) {
                        coverPath = workImg.getHttpPath();
                    }
                }
                // The draft is created with the info type, the current time in milliseconds as a
                // string, the chosen cover and a title from getDraftTitle, then looked up again by
                // the returned id so the bean can be attached.
                String draftId = TalkartDraftData.getInstance().createDraftData(workPublishBean.getInfoType(), System.currentTimeMillis() + "", coverPath, getDraftTitle());
                draftBean = TalkartDraftData.getInstance().getDraftBean(draftId);
                draftBean.setContentModel(workPublishBean);
            } catch (Exception e) {//捕获保存草稿过程中可能出现的异常
                e.printStackTrace();
            }
        }
        // A draft saved before any media were added has an empty cover; this repeats the same
        // cover choice, so the first later save that has media sets it.
        if (TextUtils.isEmpty(draftBean.getCover())) {
            List<WorkPublishBean.WorkImgBean> picList = workPublishBean.getPicList();
            if (picList == null || picList.size() == 0) {
                WorkPublishBean.WorkImgBean video = workPublishBean.getVideoBean();
                if (video != null) {
                    coverPath = video.getCoverPath();
                    if (TextUtils.isEmpty(coverPath)) {
                        coverPath = video.getCoverHttpPath();
                    }
                }
            } else {
                WorkPublishBean.WorkImgBean workImg = picList.get(0);
                coverPath = workImg.getLocationPath();
                if (TextUtils.isEmpty(coverPath)) {
                    coverPath = workImg.getHttpPath();
                }
            }
            draftBean.setCover(coverPath);
        }
        TalkartDraftData.getInstance().draftSave(draftBean);
    }

    /**
     * Opens the gallery for pictures and videos together: up to nine items with at most one video,
     * a 30-second camera recording limit, gifs allowed and no compression. The current media are
     * preselected through getSelectionData, and the result comes back through this presenter's
     * onResult.
     */
    @Override
    public void selectAddPic() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAll())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .isWeChatStyle(true)//微信风格
                .recordVideoSecond(30)
                .isPageStrategy(true)
                .isWithVideoImage(true)
                .isMaxSelectEnabledMask(true)
                .maxSelectNum(9)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .selectionMode(2)//多选
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isCamera(true)
                .isZoomAnim(true)//图片列表点击 缩放效果 默认true
                .isCompress(false)//不压缩
                .synOrAsy(false)
                .isGif(true)
                .isOpenClickSound(false)
                .selectionData(getSelectionData())
                .videoQuality(0)//视频质量
                .isUseCustomCamera(true)
                .forResult(this);
    }

    /**
     * Opens BlackListActivity with the current ban list under request code SPECIFY_BLACKLIST; the
     * result is delivered to the host activity, not to this presenter.
     */
    @Override
    public void addBanLook() {
        Intent intentUserSetting = new Intent(activity, BlackListActivity.class);
        intentUserSetting.putExtra("list", workPublishBean.getBan_look());
        intentUserSetting.putExtra("action_key", "action_key_specify_blacklist");
        activity.startActivityForResult(intentUserSetting, SPECIFY_BLACKLIST);
    }

    /**
     * Replaces the bean's ban list with the given list.
     */
    @Override
    public void setBanLook(ArrayList<TalkartFriendBean> list) {
        workPublishBean.setBan_look(list);
    }


    /**
     * 根据请求的数据生成发布的bean
     */
    private WorkPublishBean infoModelToBean(TalkartInfoModel model) {
        // Turns a fetched work into an editable bean, with all sharing off.
        WorkPublishBean publishBean = new WorkPublishBean();
        publishBean.setShareWeixin(false);
        publishBean.setShareWeibo(false);
        publishBean.setShareQQ(false);
        // Integer.valueOf throws NumberFormatException if the model's type is not a plain number.
        int infoType = Integer.valueOf(model.getType());
        publishBean.setInfoType(infoType);
        ArrayList<WorkPublishBean.WorkImgBean> picList = new ArrayList<>();
        // Remote pictures are stored as http paths with no local path, so saveDraft falls back to
        // the http path for the cover.
        for (String path : model.getPic()) {
            WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
            if (path.endsWith(".gif") || path.endsWith(".GIF")) {//判断是否是gif
                workImgBean.setImgType(3);
            } else {
                workImgBean.setImgType(1);
            }
            // The same gif check applies as for local pictures, with only ".gif" and ".GIF" giving
            // type 3.
            workImgBean.setHttpPath(path);
            picList.add(workImgBean);
        }
        publishBean.setPicList(picList);
        /**
         * 设置视频
         */
        String videoThumb = model.getThumb();
        String videoPath = model.getMovie();
        // A video is only rebuilt when both the movie URL and its thumbnail are non-empty;
        // otherwise the bean has no video.
        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(videoThumb)) {
            WorkPublishBean.WorkImgBean videoBean = new WorkPublishBean.WorkImgBean();
            videoBean.setImgType(2);
            videoBean.setVideoHttpPath(videoPath);
            videoBean.setCoverHttpPath(videoThumb);
            publishBean.setVideoBean(videoBean);
        }
        //如果艺术家选择了
        ArtistBean artistBean = model.getArtist();
        if (artistBean != null) {
            publishBean.setArtistBean(artistBean);
        }
        publishBean.setSize1(model.getSize1());
        publishBean.setSize2(model.getSize2());
        publishBean.setSize3(model.getSize3());
        publishBean.setContent(model.getContent());

        publishBean.setFreight(model.getFreight());
        publishBean.setFidelity(model.getFidelity());
        List<TagList> taglist = model.getTaglist();
        // Tags become label models with the same name and value, so publishWorks sees existing
        // labels and does not ask again.
        ArrayList<InfoLableModel> lableModels = new ArrayList<>();
        for (TagList tagList : taglist) {
            InfoLableModel label = new InfoLableModel();
            label.setName(tagList.getName());
            label.setValue(tagList.getValue());
            lableModels.add(label);
        }
        publishBean.setLableModels(lableModels);
        publishBean.setInfoId(model.getId());

        // Only the fields each type displays are copied. The end time is never copied, so for
        // types 1 and 11 the publish button stays disabled until a new end time is chosen.
        switch (infoType) {
            // For an auction the model's new_price becomes the starting price, and the increment
            // is copied too.
            case 1:
                String authorSell = model.getAuthor();
                String price = model.getNew_price();
                String range = model.getRange();
                publishBean.setAuthor(authorSell);
                publishBean.setPrice(price);
                publishBean.setRange(range);
                break;
            case 2:
                publishBean.setAuthor(model.getAuthor());
                publishBean.setPrice(model.getNew_price());
                break;
            case 3:
                break;
            case 6:
                publishBean.setAuthor(model.getAuthor());
                break;
            case 7:
                publishBean.setAuthor(model.getAuthor());
                break;
            // Types 10 and 11 copy the title instead of an artist; only type 11 also copies the
            // increment.
            case 10:
                publishBean.setTitle(model.getTitle());
                publishBean.setPrice(model.getNew_price());
                /**
                 * 不需要赋值的：
                 * setRange  加价幅度
                 * setEndTime  结拍时间
                 */
                break;
            case 11:
                publishBean.setTitle(model.getTitle());
                publishBean.setPrice(model.getNew_price());
                publishBean.setRange(model.getRange());
                /**
                 * 不需要赋值的：
                 * author
                 * setEndTime  结拍时间
                 */
                break;
        }
        return publishBean;
    }


    /**
     * Builds the draft title from a prefix, a name and a word for the type. Types 1, 2, 6 and 7
     * use the artist, types 10 and 11 the title. For example, a new type 6 work with artist "A"
     * gives "发布A鉴定".
     */
    private String getDraftTitle() {
        int infoType = workPublishBean.getInfoType();
        String workName = workPublishBean.getAuthor();
        String title = workPublishBean.getTitle();
        switch (infoType) {
            case 1:
                // In edit mode (workType 2) the name is always included; in other modes an empty
                // name gives just the prefix and type word, e.g. "发布拍卖".
                if (workType == 2) {
                    return "修改" + workName + "拍卖";
                } else {
                    return !TextUtils.isEmpty(workName) ? "发布" + workName + "拍卖" : "发布拍卖";
                }
            case 2:
                if (workType == 2) {
                    return "修改" + workName + "出售";
                } else {
                    return !TextUtils.isEmpty(workName) ? "发布" + workName + "出售" : "发布出售";
                }
            case 3:
                return workType == 2 ? "修改文字" : "发布文字";
            case 6:
                if (workType == 2) {
                    return "修改" + workName + "鉴定";
                } else {
                    return !TextUtils.isEmpty(workName) ? "发布" + workName + "鉴定" : "发布鉴定";
                }
            case 7:
                if (workType == 2) {
                    return "修改" + workName + "欣赏";
                } else {
                    return !TextUtils.isEmpty(workName) ? "发布" + workName + "欣赏" : "发布欣赏";
                }
            case 10:
                if (workType == 2) {
                    return "修改" + title + "拍卖";
                } else {
                    return !TextUtils.isEmpty(title) ? "发布" + title + "拍卖" : "发布拍卖";
                }
            case 11:
                if (workType == 2) {
                    return "修改" + title + "出售";
                } else {
                    return !TextUtils.isEmpty(title) ? "发布" + title + "出售" : "发布出售";
                }
        }
        // Unlisted info types get an empty title.
        return "";
    }


    /***
     *
     * 选择媒体数据后回调
     */
    @Override
    public void onResult(List<LocalMedia> result) {
        // The picker returns the whole selection, including items that were preselected, so the
        // old pictures are cleared and rebuilt from the result rather than added to.
        ArrayList<String> paths = new ArrayList<>();
        workPublishBean.getPicList().clear();
        // Calling getPublishPic here also creates `pic` if it was still null, which the adds below
        // rely on.
        getPublishPic().clear();
        for (LocalMedia media : result) {
            // A LocalMedia is treated as video when its MIME type contains "video"; everything
            // else is handled as a picture.
            if (media.getMimeType().contains("video")) {
                String videoPath = media.getRealPath();
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(videoPath);
                // Takes the sync frame closest to time 0 as the video cover.
                Bitmap bitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // The cover file is named after the current time in seconds; if no frame was
                // available the cover path is empty and width and height stay unset.
                String coverPath = bitmap != null ? saveBitmap(bitmap, getTime()) : "";
                WorkPublishBean.WorkImgBean videoBean = new WorkPublishBean.WorkImgBean();
                if (bitmap != null) {
                    videoBean.setWidth(bitmap.getWidth());
                    videoBean.setHeight(bitmap.getHeight());
                }
                videoBean.setImgType(2);
                videoBean.setCoverPath(coverPath);
                videoBean.setVideoPath(videoPath);
                videoBean.setContentPath(media.getPath());
                videoBean.setMimeType(media.getMimeType());
                videoBean.setId(media.getId());
                videoBean.setDuration(media.getDuration());
                addVideo(videoBean);
                // The bitmap is recycled only after it has been written to disk and its size read.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } else {
                String realPath = media.getRealPath();
                WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                // The gif check uses the real file path, with the same two exact endings as
                // elsewhere.
                if (realPath.endsWith(".gif") || realPath.endsWith(".GIF")) {//判断是否是gif
                    workImgBean.setImgType(3);
                } else {
                    workImgBean.setImgType(1);
                }
                workImgBean.setLocationPath(realPath);
                workImgBean.setContentPath(media.getPath());
                workImgBean.setMimeType(media.getMimeType());
                workImgBean.setId(media.getId());
                workImgBean.setDuration(media.getDuration());
                workPublishBean.getPicList().add(workImgBean);
                // Added to both lists directly, in selection order, behind any video addVideo put
                // at index 0.
                pic.add(workImgBean);
            }
        }
        // `paths` is never filled, so this call adds nothing and only refreshes the selected
        // pictures.
        addPublishPic(paths);
        // Re-evaluates the publish button because the media count is part of every rule except
        // type 3.
        updatePublishBtnStart();
        view.updateSelectPic();
    }

    /**
     * Cancelling the picker leaves the current selection and the bean unchanged.
     */
    @Override
    public void onCancel() {

    }

    /**
     * 获取现在的时间
     *
     * @return 返回时间（秒）
     */
    public String getTime() {
        // Whole seconds, cut down from milliseconds: 12,345 ms becomes "12".
        long l = System.currentTimeMillis() / 1000;
        return String.valueOf(l);
    }

    /**
     * Writes the bitmap into the app's external cache directory as picName + ".jpg" and returns
     * that path.
     */
    public String saveBitmap(Bitmap bitmap, String picName) {

        File dir = new File(PathUtil.getExternalCacheDir(activity));
        // mkdir creates only the last directory level, so the parent directories must already
        // exist.
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir, picName + ".jpg");
        try {
            FileOutputStream fout = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned even if writing failed, because the exception is only printed.
        return file.getPath();
    }


    /**
     * 回显
     * 当重新编辑的时候回显数据
     */
    private List<LocalMedia> getSelectionData() {
        // Turns the bean's media back into LocalMedia so the picker opens with them already
        // selected, video first, then pictures in list order.
        WorkPublishBean.WorkImgBean videoBean = workPublishBean.getVideoBean();
        List<LocalMedia> result = new ArrayList<>();
        // The video's real path is its local video file; pictures use their local path instead.
        if (videoBean != null) {
            LocalMedia media = new LocalMedia();
            media.setPath(videoBean.getContentPath());
            media.setDuration(videoBean.getDuration());
            media.setMimeType(videoBean.getMimeType());
            media.setRealPath(videoBean.getVideoPath());
            result.add(media);
        }
        // Pictures that came from an edited work have only http paths, so their path and real path
        // here are whatever the image bean holds for those fields.
        List<WorkPublishBean.WorkImgBean> picList = workPublishBean.getPicList();
        if (picList != null) {
            for (WorkPublishBean.WorkImgBean bean : picList) {
                LocalMedia media = new LocalMedia();
                media.setPath(bean.getContentPath());
                media.setDuration(bean.getDuration());
                media.setMimeType(bean.getMimeType());
                media.setRealPath(bean.getLocationPath());
                result.add(media);
            }
        }
        return result;
    }

    /**
     * 检测是否有敏感词
     */
    private void checkwords(String content) {
        ((PostRequest) ((PostRequest) OkGo.<String>post("https://www.artshop.example/")
                .tag(this))
                .params("content", content, new boolean[0])
                .params("r", "default/publish/checkwords", new boolean[0])).execute(new TalkartBaseCallback<String>() {

            // On state 1 the value of "works" is returned; org.json's optString gives "" when that
            // key is missing, and any other state also gives "", so both cases count as clean.
            @Override
            public String convertResponse(Response response) throws Throwable {
                String string = response.body().string();
                JSONObject json = new JSONObject(string);
                if (json.optInt("state") == 1) {
                    String words = json.optString("works");
                    return words;
                } else {

                    return "";
                }
            }

            // An empty result is treated as no sensitive words; a non-empty one is shown in a
            // toast and publishing stops there.
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String words = response.body();
                if (TextUtils.isEmpty(words)) {
                    Intent intent = new Intent(activity, TalkartUploadService.class);
                    // The upload service receives only the draft id, so the bean must already be
                    // saved as a draft; publishWorks ensures this before calling.
                    intent.putExtra("draftId", draftBean.getDraftId());
                    activity.startService(intent);
                    activity.finish();
                } else {
                    ToastUtil.makeText(activity, "包含敏感词：" + words);
                }
            }
        });
    }

}
