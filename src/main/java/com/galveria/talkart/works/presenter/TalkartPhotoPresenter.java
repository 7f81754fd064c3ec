/*
 * Backs a person's gallery screen: it loads the profile for one user id (fid), loads and pages
 * that user's works in a chosen category, and handles likes, sale toggles and sharing for single
 * works. requestInitData fetches the profile and flattens its nested counts into a map of strings.
 * requestInfoData picks the route for a category and stores its type and params in fields.
 * requestNextData reuses those with an extra infoid, so requestInfoData must run first. isMe is
 * fixed at construction by comparing fid with the signed-in user's uid.
 */
package com.galveria.talkart.works.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.ShareDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.LogUtil;
import com.galveria.talkart.works.contract.TalkartPhotoContract;
import com.galveria.talkart.works.model.TalkartPhotoItemModel;
import com.galveria.talkart.works.model.TalkartPhotoModel;
import com.galveria.talkart.works.view.dialog.PhotoSellPop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TalkartPhotoPresenter implements TalkartPhotoContract.Presenter {

    private Activity context;
    private TalkartPhotoContract.View view;
    PhotoSellPop photoSellPop;
    ShareDialog shareDialog;

    /**
     * True when the gallery shown belongs to the signed-in user; the constructor always overwrites
     * this default.
     */
    boolean isMe = true;

    public String getFid() {
        return fid;
    }

    String fid;

    public boolean isMe() {
        return isMe;
    }
    public TalkartPhotoPresenter(Activity context, String fid, TalkartPhotoContract.View view) {
        this.context = context;
        this.view = view;
        this.gson = new Gson();
        this.fid = fid;
        this.isMe = fid.equals(UserInfoBean.getUserInfo(context).getUid());
    }
    Gson gson;

    @Override
    public void requestInitData() {
        OkGo.<TalkartPhotoModel>get("https://api.service.example/")
                .tag(this)
                .params("fid", fid)
                .params("r", "default/person/personInfo")
                .execute(new TalkartBaseCallback<TalkartPhotoModel>() {

                    @Override
                    public TalkartPhotoModel convertResponse(okhttp3.Response response) throws Throwable {
                        Gson gson = new Gson();
                        String content = response.body().string();
                        JSONObject obj = new JSONObject(content);
                        // Only state 1 builds a model; any other state returns null, which
                        // onSuccess passes to setInitData just as onError does.
                        int state = obj.optInt("state");
                        if (state == 1) {
                            TalkartPhotoModel photoModel = gson.fromJson(obj.toString(), new TypeToken<TalkartPhotoModel>() {
                            }.getType());
                            // Counts arrive nested: sale holds unsale and selled, auction holds
                            // aucting, deal and miss, and identify, show and text sit at the top
                            // level. All eight are flattened into one map under those names, with
                            // values kept as strings. Without a counts object, setCounts is not
                            // called.
                            JSONObject counts = obj.optJSONObject("counts");
                            if (counts != null) {
                                Map<String, String> countsMap = new HashMap<>();
                                JSONObject sale = counts.optJSONObject("sale");
                                countsMap.put("unsale", sale.optString("unsale"));
                                countsMap.put("selled", sale.optString("selled"));

                                JSONObject auction = counts.optJSONObject("auction");
                                countsMap.put("aucting", auction.optString("aucting"));
                                countsMap.put("deal", auction.optString("deal"));
                                countsMap.put("miss", auction.optString("miss"));

                                countsMap.put("identify", counts.optString("identify"));
                                countsMap.put("show", counts.optString("show"));
                                countsMap.put("text", counts.optString("text"));
                                photoModel.setCounts(countsMap);
                            }
                            return photoModel;
                        }
                        return null;
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<TalkartPhotoModel> response) {
                        super.onError(response);
                        view.setInitData(null);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<TalkartPhotoModel> response) {
                        view.setInitData(response.body());
                    }
                });
    }

    /**
     * Category and query params of the last requestInfoData call; requestNextData reads both
     * again.
     */
    int type;
    HashMap<String, String> params;

    /**
     * Routes by type: 1 auction, 2 sale, 3 text, 6 identify and 7 appreciate, each under
     * default/gallery. Any other type sends only fid with no route.
     */
    @Override
    public void requestInfoData(int type, String genre, CharSequence title) {
        //更换标题
        view.setSearchMenuTitle(title);
        this.type = type;
        this.params = new HashMap<>();
        params.put("fid", fid);
        switch (type) {
            case 1:
                params.put("r", "default/gallery/auction");
                // genre is sent only for type 1, and only when it is non-empty.
                if (!TextUtils.isEmpty(genre)) {
                    params.put("genre", genre);
                }
                break;
            case 2:
                params.put("r", "default/gallery/sale");
                break;
            case 3:
                params.put("r", "default/gallery/text");
                break;
            case 6:
                params.put("r", "default/gallery/identify");
                break;
            case 7:
                params.put("r", "default/gallery/appreciate");
                break;
        }
        // The view gets the type together with the data, so each reply is tied to the category
        // that was requested.
        OkGo.<List<TalkartPhotoItemModel>>get("https://api.service.example/").tag(this)
                .params(params)
                .execute(new TalkartBaseCallback<List<TalkartPhotoItemModel>>() {

                    @Override
                    public List<TalkartPhotoItemModel> convertResponse(okhttp3.Response response) throws Throwable {
                        String content = response.body().string();
                        JSONObject obj = new JSONObject(content);
                        if (obj.optInt("state") == 1) {
                            // Type 3 returns an object of keyed arrays instead of a single array,
                            // and every array is flattened into one list in the order keys()
                            // yields them. Example: a:[x,y] and b:[z] give [x, y, z]. Keys whose
                            // value is empty or not an array add nothing.
                            if (type == 3) {
                                JSONObject fenleiobj = obj.optJSONObject("list");
                                List<TalkartPhotoItemModel> list = new ArrayList<>();
                                if (fenleiobj != null) {
                                    List<String> keys = new ArrayList<>();
                                    Iterator<String> iterator = fenleiobj.keys();
                                    if (iterator != null) {
                                        if (iterator.hasNext()) {
                                            while (iterator.hasNext()) {
                                                keys.add(iterator.next());
                                            }
                                            for (String key : keys) {
                                                JSONArray keyArray = fenleiobj.optJSONArray(key);
                                                if (keyArray != null && keyArray.length() > 0) {
                                                    for (int i = 0; i < keyArray.length(); i++) {
                                                        JSONObject childObj = keyArray.optJSONObject(i);
                                                        TalkartPhotoItemModel model = gson.fromJson(childObj.toString(), new TypeToken<TalkartPhotoItemModel>() {
                                                        }.getType());
                                                        list.add(model);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                return list;
                            } else {
                                // Every other type reads list as one array of items.
                                return gson.fromJson(obj.optJSONArray("list").toString(), new TypeToken<List<TalkartPhotoItemModel>>() {
                                }.getType());
                            }

                        }
                        // A state other than 1 gives an empty list, not null.
                        return new ArrayList<>();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<TalkartPhotoItemModel>> response) {
                        view.setData(type, response.body());
                        LogUtil.i("TalkartPhotoPresenter=========这里这里"+type);
                        LogUtil.i("TalkartPhotoPresenter=========这里这里"+response.body());
                    }
                });
    }

    /**
     * Pages the current category by sending the given infoid together with the params stored by
     * requestInfoData. A later requestInfoData call replaces both the params and the type used
     * here.
     */
    @Override
    public void requestNextData(String infoid) {
        OkGo.<List<TalkartPhotoItemModel>>get("https://api.service.example/").tag(this)
                .params("infoid",infoid)
                .params(params)
                .execute(new TalkartBaseCallback<List<TalkartPhotoItemModel>>() {

                    @Override
                    public List<TalkartPhotoItemModel> convertResponse(okhttp3.Response response) throws Throwable {
                        String content = response.body().string();
                        JSONObject obj = new JSONObject(content);
                        if (obj.optInt("state") == 1) {
                            // Same parsing as in requestInfoData, but type here is the field, read
                            // when the reply arrives.
                            if (type == 3) {
                                JSONObject fenleiobj = obj.optJSONObject("list");
                                List<TalkartPhotoItemModel> list = new ArrayList<>();
                                if (fenleiobj != null) {
                                    List<String> keys = new ArrayList<>();
                                    Iterator<String> iterator = fenleiobj.keys();
                                    if (iterator != null) {
                                        if (iterator.hasNext()) {
                                            while (iterator.hasNext()) {
                                                keys.add(iterator.next());
                                            }
                                            for (String key : keys) {
                                                JSONArray keyArray = fenleiobj.optJSONArray(key);
                                                if (keyArray != null && keyArray.length() > 0) {
                                                    for (int i = 0; i < keyArray.length(); i++) {
                                                        JSONObject childObj = keyArray.optJSONObject(i);
                                                        TalkartPhotoItemModel model = gson.fromJson(childObj.toString(), new TypeToken<TalkartPhotoItemModel>() {
                                                        }.getType());
                                                        list.add(model);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                return list;
                            } else {
                                return gson.fromJson(obj.optJSONArray("list").toString(), new TypeToken<List<TalkartPhotoItemModel>>() {
                                }.getType());
                            }

                        }
                        return new ArrayList<>();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<TalkartPhotoItemModel>> response) {
                        // The next page goes to setNextData without its type.
                        view.setNextData(response.body());
                    }
                });
    }

    /**
     * Flips the like locally first. Praise 0 becomes 1 with the count raised and type 1 sent;
     * otherwise praise becomes 0, the count is lowered and type 2 is sent. The view is updated
     * right after the request is queued, without waiting for it, and the reply is ignored in both
     * cases.
     */
    @Override
    public void praiseLove(TalkartPhotoItemModel model, int position) {
        String type = "";
        if (model.getPraise() == 0) {
            model.setPraise(1);
            model.addLoveNumber();
            type = "1";
        } else {
            model.setPraise(0);
            model.minusLoveNumber();
            type = "2";
        }
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("r", "default/picture/praise");
        parmas.put("id", model.getId());
        parmas.put("type", type);
        VolleyBaseHttp.getInstance().sendGetString(parmas, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {

            }
            @Override
            public void requestFailure() {
            }
        });
        view.updateLoveState(position);
    }

    /**
     * When isme is true, the sell popup is created once and shown anchored to the icon. Apart from
     * that, the sale flag toggles between 1 and 0, the icon changes to match, and sale informs the
     * server. Example: sale 1 becomes 0, shows the unsaled icon and calls sale(false, id).
     */
    @Override
    public void switchSaleStart(TalkartPhotoItemModel model, ImageView saleIv, boolean isme) {
        if (isme) {
            if (photoSellPop == null) {
                photoSellPop = new PhotoSellPop(context);
            }
            photoSellPop.showPop(saleIv);
        }
        if (model.getSale().equals("1")) {
            model.setSale("0");
            saleIv.setImageResource(R.drawable.icon_photo_sell_unsaled);
            sale(false, model.getId());
        } else {
            model.setSale("1");
            saleIv.setImageResource(R.drawable.icon_photo_sell_saled);
            sale(true, model.getId());
        }
    }

    @Override
    public void photoInfoShare(TalkartPhotoItemModel model) {
        // The share dialog is created once and refilled with each work before it is shown.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(context);
        }
        shareDialog.setPhotoInfo(model);
        shareDialog.show();
    }

    public ShareDialog getShareDialog() {
        return shareDialog;
    }

    /**
     * isSold true calls the person/sale route and false the person/setSale route, each with the
     * work id; no listener is passed, so the result is not handled here.
     */
    private void sale(boolean isSold, String infoId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", infoId);
        if (isSold) {
            params.put("r", "default/person/sale");
        } else {
            params.put("r", "default/person/setSale");

        }
        VolleyBaseHttp.getInstance().sendGetString(params, null);
    }
}
