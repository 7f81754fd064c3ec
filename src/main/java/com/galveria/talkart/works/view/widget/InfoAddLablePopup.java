/*
 * A full-screen popup that loads grouped labels from the server, shows them in a RecyclerView
 * through TalkartWorksAddLableAdapter, and reports completion through a callback. The constructor
 * builds the views. initData sends the request, and its convertResponse parses the reply with
 * parsMenu2, which fills lableMap, temporaryLableMap and selecteds before onSuccess hands all
 * three to a new adapter. getSelectedLable and the reset button work through that adapter, so they
 * do nothing useful until a load has succeeded. The complete button fires the callback and then
 * dismisses the popup.
 */
package com.galveria.talkart.works.view.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.view.adapter.TalkartWorksAddLableAdapter;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.model.InfoLableModel;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoAddLablePopup extends PopupWindow implements View.OnClickListener {

    Activity activity;
    View view;
    private RecyclerView rv_lable;
    private TextView tv_info_area_reset;
    private TextView tv_info_area_complete;
    private LinearLayout ll_bottom_menu;
    /**
     * Holds every parsed label keyed by its menu_id, or by its value when a non-menu item has an
     * empty menu_id. A later item with the same key replaces the earlier one.
     */
    public Map<String, InfoLableModel> temporaryLableMap;
    /**
     * Maps each JSON key whose list ended in a menu item to that list, with each menu item's child
     * list attached by parsMenu2.
     */
    private Map<String, List<InfoLableModel>> lableMap;
    Gson gson;
    /**
     * Non-menu items whose "selected" field is "1", in response order.
     */
    List<InfoLableModel> selecteds;
    private TalkartWorksAddLableAdapter adapter;
    InfoAddLableCallback infoAddLableCallback;

    public InfoAddLablePopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        gson = new Gson();
        view = LayoutInflater.from(activity).inflate(R.layout.layout_info_add_lable, null);
        rv_lable = view.findViewById(R.id.rv_lable);
        tv_info_area_reset = view.findViewById(R.id.tv_info_area_reset);
        tv_info_area_complete = view.findViewById(R.id.tv_info_area_complete);
        ll_bottom_menu = view.findViewById(R.id.ll_bottom_menu);
        rv_lable.setItemAnimator(new DefaultItemAnimator());
        rv_lable.setLayoutManager(new LinearLayoutManager(activity));
        this.setContentView(view);
        DensityUtils.applyFont(activity, view);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);//设置点击除去消失
        this.setFocusable(true);
        // A touch anywhere left of the list's left edge dismisses the popup. Returning true
        // consumes every touch on the content view, including the ones that dismiss it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                if (x < rv_lable.getLeft()) {
                    dismiss();
                }
                return true;
            }
        });
        // The list and the bottom menu each take 85% of the screen width, so on a 1080 px wide
        // screen each is 918 px.
        rv_lable.getLayoutParams().width = (int) (DensityUtils.getWidth(activity) * 0.85f);
        ll_bottom_menu.getLayoutParams().width = (int) (DensityUtils.getWidth(activity) * 0.85f);

        // The popup needs a non-null background for outside-touch dismissal to work on older
        // platform versions; an empty BitmapDrawable supplies one without drawing anything.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.AnimBottomRight);

        tv_info_area_reset.setOnClickListener(this);
        tv_info_area_complete.setOnClickListener(this);
    }


    /**
     * Sends id, infotype and sort as query parameters. convertResponse turns the reply into 1 when
     * "state" is 1 and the body has been parsed, and into -1 otherwise.
     */
    public void initData(String id, String infotype, String sort) {
        OkGo.<Integer>get("https://www.app.example/")
                .tag(this)
                .params("id", id)
                .params("infotype", infotype)
                .params("sort", sort)
                .params("r", "mall/tender/seekbyinfo")
                .execute(new TalkartBaseCallback<Integer>() {
                    @Override
                    public void onError(Response<Integer> response) {
                        super.onError(response);
                    }

                    @Override
                    public Integer convertResponse(okhttp3.Response response) throws Throwable {
                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        int state = jsonObject.optInt("state");
                        if (state == 1) {
                            parsMenu2(jsonObject);
                            return 1;
                        }
                        return -1;
                    }

                    @Override
                    public void onSuccess(Response<Integer> response) {
                        Integer code = response.body();
                        // Only a successful parse builds a new adapter. On -1 the list keeps
                        // whatever it showed before.
                        if (code == 1) {
                            adapter = new TalkartWorksAddLableAdapter(activity, lableMap, temporaryLableMap, "shift", selecteds);
                            rv_lable.setLayoutManager(new LinearLayoutManager(activity));
                            rv_lable.setAdapter(adapter);
                        }
                    }
                });
    }

    /**
     * Rebuilds all three collections from scratch. Each top-level key whose value is an array
     * becomes a list of models whose pid is that key. Lists then go into mainMap or branchMap, and
     * each main model gets as children the branch list stored under its own menu_id. For example,
     * {"state":1,"10":[{"menu_type":"1","menu_id":"20","name":"A"}],"20":[{"menu_type":"0","value":"x"}]}
     * gives lableMap {"10":[A]}, and A's children are [x].
     */
    private void parsMenu2(JSONObject jsonObject) {
        lableMap = new HashMap<>();
        temporaryLableMap = new HashMap<>();
        selecteds = new ArrayList<>();
        Iterator<String> keys = jsonObject.keys();
        Map<String, List<InfoLableModel>> mainMap = new HashMap<>();
        Map<String, List<InfoLableModel>> branchMap = new HashMap<>();
        while (keys.hasNext()) {
            String menuId = keys.next();
            JSONArray jsonArray = jsonObject.optJSONArray(menuId);
            // Keys whose value is not an array, such as "state", are skipped, and so are empty
            // arrays.
            if (jsonArray == null || jsonArray.length() == 0) {
                continue;
            }
            List<InfoLableModel> lableModels = new ArrayList<>();
            // the last entry's menu_type decides which map the list goes to
            boolean isMenu = true;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = jsonArray.optJSONObject(i);
                InfoLableModel infoLableModel = new InfoLableModel();

                String name = itemObject.optString("name");
                String value = itemObject.optString("value");
                String link = itemObject.optString("menu_id");

                infoLableModel.setType(itemObject.optString("type"));
                infoLableModel.setName(name);
                infoLableModel.setValue(value);
                infoLableModel.setLink(link);
                infoLableModel.setPid(menuId);
                String menu_type = itemObject.optString("menu_type");

                // optString returns "" for a missing field, so this comparison never sees null and
                // a missing menu_type counts as a non-menu item.
                if (menu_type.equals("1")) {
                    infoLableModel.setSelectedNum(itemObject.optInt("selectedNum"));
                    infoLableModel.setIsMain(1);
                    temporaryLableMap.put(link, infoLableModel);
                    isMenu = true;
                } else {
                    isMenu = false;
                    infoLableModel.setIsMain(0);
                    // A non-menu item with no menu_id is keyed by its value instead.
                    if (TextUtils.isEmpty(link)) {
                        temporaryLableMap.put(value, infoLableModel);
                    } else {
                        temporaryLableMap.put(link, infoLableModel);
                    }
                    if (itemObject.optString("selected").equals("1")) {
                        selecteds.add(infoLableModel);
                    }
                }
                lableModels.add(infoLableModel);

            }
            if (isMenu) {
                mainMap.put(menuId, lableModels);
            } else {
                branchMap.put(menuId, lableModels);
            }
        }
        lableMap.clear();
        Set<String> strings = mainMap.keySet();
        for (String string : strings) {
            List<InfoLableModel> infoLableModels = mainMap.get(string);
            for (InfoLableModel infoLableModel : infoLableModels) {
                // A main item whose menu_id matches no branch list gets null as its children.
                infoLableModel.setLables(branchMap.get(infoLableModel.getLink()));
            }
            lableMap.put(string, infoLableModels);
        }

    }


    /**
     * Returns null until a load has succeeded and created the adapter.
     */
    public List<InfoLableModel> getSelectedLable() {
        if (adapter == null) {
            return null;
        }
        return adapter.getSelectedsLable();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_info_area_reset:
                if (adapter != null) {
                    adapter.areaReset();
                }
                break;
            // The callback runs before dismiss, while the adapter's selections can still be read
            // through getSelectedLable.
            case R.id.tv_info_area_complete:
                if (infoAddLableCallback != null) {
                    infoAddLableCallback.infoAddLableCallback();
                }
                dismiss();
                break;
        }
    }


    public void setInfoAddLableCallback(InfoAddLableCallback infoAddLableCallback) {
        this.infoAddLableCallback = infoAddLableCallback;
    }


    /**
     * Called with no arguments when the user taps complete. The receiver reads the result through
     * getSelectedLable.
     */
    public interface InfoAddLableCallback {
        void infoAddLableCallback();
    }
}
