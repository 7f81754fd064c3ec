/*
 * Builds the exhibition address picker for its view. initExAddress reads the recent location and
 * the chosen default address from shared preferences, shows the default at once if one is stored,
 * and then loads the address regions from the server. loadAddress turns the response into a flat
 * list of section headers and entries, and setLocation puts the recent location in front before
 * passing the whole list to the view. setExAddressModel stores a new default and then either
 * reloads the regions or reuses the cached list.
 */
package com.galveria.talkart.exhibition.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.galveria.talkart.exhibition.contract.ExAddressContract;
import com.galveria.talkart.exhibition.exmodel.ExAddressModel;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展览地址
 */
public class ExAddressPresenter implements ExAddressContract.Presenter{

    private Context context;
    private ExAddressContract.View view;
    private SharedPreferenceUtil sharedPreferenceUtil;

    /**
     * Server regions as a flat list: for each non-empty group, a type "1" header followed by type
     * "3" entries. The list is only ever appended to, and setExAddressModel reloads only while it
     * is still empty.
     */
    private ArrayList<ExAddressModel> addressData;
    /**
     * Recent location read from preferences; when it is non-null it gets its own section above the
     * server regions.
     */
    private ExAddressModel locationModel;
    //展览默认地址
    private ExAddressModel addressModel;

    public ExAddressPresenter(Context context, ExAddressContract.View view) {
        this.context = context;
        this.view = view;
        this.sharedPreferenceUtil  = SharedPreferenceUtil.init(context,"account_info", Context.MODE_APPEND);
        addressData = new ArrayList<>();
    }

    /**
     * Only state 1 builds the list; any other state passes the server message to the view, while a
     * parse error or a failed request passes an empty message. A missing or empty hot, cn or en
     * array adds neither a header nor entries.
     */
    private void loadAddress(){
        OkGo.<String>get("https://www.artapi.example/")
                .params("r", "exhibition/index/position")
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int state = object.optInt("state");
                            if (state==1){
                                JSONObject listObject = object.optJSONObject("list");
                                if (listObject!=null){
                                    //热门地区
                                    JSONArray hotArray = listObject.optJSONArray("hot");
                                    if (hotArray!=null && hotArray.length()!=0){
                                        ExAddressModel titleModel = new ExAddressModel();
                                        titleModel.setType("1");
                                        titleModel.setName("热门地区");
                                        addressData.add(titleModel);

                                        int length = hotArray.length();
                                        for (int i=0;i<length;i++){
                                            JSONObject itemObject = hotArray.optJSONObject(i);
                                            // Each entry is built from its JSON text with type
                                            // "3", which sets it apart from the type "1" headers.
                                            ExAddressModel itemModel = ExAddressModel.init("3",itemObject.toString());
                                            addressData.add(itemModel);
                                        }
                                    }
                                    //中国地区
                                    JSONArray cnArray = listObject.optJSONArray("cn");
                                    if (cnArray!=null && cnArray.length()!=0){
                                        ExAddressModel titleModel = new ExAddressModel();
                                        titleModel.setType("1");
                                        titleModel.setName("中国地区");
                                        addressData.add(titleModel);

                                        int length = cnArray.length();
                                        for (int i=0;i<length;i++){
                                            JSONObject itemObject = cnArray.optJSONObject(i);
                                            ExAddressModel itemModel = ExAddressModel.init("3",itemObject.toString());
                                            addressData.add(itemModel);
                                        }
                                    }
                                    //海外地区
                                    JSONArray enArray = listObject.optJSONArray("en");
                                    if (enArray!=null && enArray.length()!=0){
                                        ExAddressModel titleModel = new ExAddressModel();
                                        titleModel.setType("1");
                                        titleModel.setName("海外地区");
                                        addressData.add(titleModel);

                                        int length = enArray.length();
                                        for (int i=0;i<length;i++){
                                            JSONObject itemObject = enArray.optJSONObject(i);
                                            ExAddressModel itemModel = ExAddressModel.init("3",itemObject.toString());
                                            addressData.add(itemModel);
                                        }
                                    }
                                }

                                // setLocation runs even when the list object is missing, so the
                                // view still receives the recent location on its own.
                                setLocation();
                            }else {
                                view.requestAddressError(object.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.requestAddressError("");
                        }
                    }

                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        view.requestAddressError("");
                    }
                });
    }

    /**
     * Builds a new list on each call, so addressData never holds the location rows. For example,
     * with a location, two hot entries, no cn entries and one en entry, the view gets seven items:
     * recent header, location, hot header, two entries, overseas header and one entry.
     */
    private void setLocation(){
        ArrayList<ExAddressModel> allList = new ArrayList<>();
        if (locationModel!=null){
            ExAddressModel titleModel = new ExAddressModel();
            titleModel.setType("1");
            titleModel.setName("最近地区");
            allList.add(titleModel);

            allList.add(locationModel);
        }

        allList.addAll(addressData);
        view.requestAddress(allList);
    }

    @Override
    public void initExAddress() {
        // The location is rebuilt from its stored text with type "2" on every call.
        locationModel = ExAddressModel.init("2",sharedPreferenceUtil.getString("ex_location_address"));
        String urlString = sharedPreferenceUtil.getString("ex_address");
        if (!TextUtils.isEmpty(urlString)){
            addressModel = ExAddressModel.init("2",urlString);
            view.exAddressModel(addressModel);
        }

        // The request is sent after the stored default is shown, so the view can receive the
        // default before the region list.
        loadAddress();
    }

    @Override
    public void setExAddressModel(ExAddressModel exAddressModel) {
        // The model is saved as its toString text and read back through init, so the view receives
        // a rebuilt copy with type "2" instead of the object passed in.
        sharedPreferenceUtil.put("ex_address",exAddressModel.toString());
        String urlString = sharedPreferenceUtil.getString("ex_address");
        if (!TextUtils.isEmpty(urlString)){
            addressModel = ExAddressModel.init("2",urlString);
            view.exAddressModel(addressModel);
        }

        // An empty addressData means no successful load has happened yet, so the regions are
        // fetched again; otherwise the cached regions are sent again together with the current
        // location.
        if (addressData.size()==0){
            loadAddress();
        }else {
            setLocation();
        }
    }

}
