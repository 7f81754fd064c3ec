/*
 * Shows a searchable list of shipping companies fetched from the server, split into lettered
 * sections with a side index bar. onCreate wires up the title bar, the search box, the side bar
 * and a one-column RecyclerView, then calls getAllShipmentsName. That request flattens the "hot"
 * entries under group "#" and each key of "list" under that key, sorts the rows and the group
 * names, and hands them to the side bar and the adapter. Typing in the search box filters the
 * adapter. Touching a letter asks the adapter for that section's first row and scrolls there
 * through moveToPosition, so every callback shares the one adapter field.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.LogisticsCompanyAdapter;
import com.galveria.talkart.customview.SideBar;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.ComparatorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsCompanyActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_title_left;
    private LinearLayout rl_title_right;
    private TextView tv_title_right_text;
    private TextView tv_title_text;
    private RecyclerView rv_logistics_company_view;
    private  EditText etSearch;

    private LogisticsCompanyAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_company);

        volleyBaseHttp = new VolleyBaseHttp();

        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        rl_title_right = (LinearLayout) findViewById(R.id.rl_title_right);
        rl_title_right.setOnClickListener(this);
        tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setText("");
        tv_title_right_text.setTextColor(getResources().getColor(R.color.title_bg));
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("快递公司");
        sidebar_text = (TextView) findViewById(R.id.sidebar_text);
        sidebar = (SideBar) findViewById(R.id.sidebar);
        sidebar.setTextView(sidebar_text);
        // 触摸字母时滚动到对应分组
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // An empty string is skipped because charAt(0) would throw on it; only the first
                // character picks the section.
                if(s!=null&&!s.equals("")) {
                    char ref = s.charAt(0);
                    int sePos = adapter.getPositionForSection(ref);
                    // A result of -1 is treated as no such section, and the list keeps its scroll
                    // position.
                    if (sePos != -1) {
                        moveToPosition(sePos);
                    }
                }
            }
        });

        // editorDelete的点击事件
        etSearch = (EditText) findViewById(R.id.et_search);
        final ImageView ivEditorDelete = (ImageView) findViewById(R.id.iv_editor_delete);
        ivEditorDelete.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-runs the adapter's Filter with the whole current text. This
                // includes the clear done by the delete icon, which restores the unfiltered list.
                adapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is visible only while the box holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    ivEditorDelete.setVisibility(View.GONE);
                } else {
                    ivEditorDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        rv_logistics_company_view = (RecyclerView) findViewById(R.id.rv_logistics_company_view);

        // A span count of 1 makes a plain single-column list. moveToPosition keeps this manager to
        // read which rows are visible.
        gridLayoutManager  = new GridLayoutManager(this, 1);
        rv_logistics_company_view.setLayoutManager(gridLayoutManager);

        adapter = new LogisticsCompanyAdapter(this);
        rv_logistics_company_view.setAdapter(adapter);

        // This runs last because its success callback uses both sidebar and adapter, which must
        // already be assigned.
        getAllShipmentsName();
    }

    private TextView sidebar_text;
    private SideBar sidebar;
    //自动控制RecyclerView 滑动并显示到指定位置
    private void moveToPosition(int position) {
        int firstItem = gridLayoutManager.findFirstVisibleItemPosition();
        int lastItem = gridLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            rv_logistics_company_view.scrollToPosition(position);
        } else if (position <= lastItem) {
            // getChildAt counts only attached children, so the index is relative to the first
            // visible row. For example, with rows 10 to 15 visible and target 13, child 3's top
            // (say 240 px) is scrolled by, which brings row 13 to the top.
            int top = rv_logistics_company_view.getChildAt(position - firstItem).getTop();
            rv_logistics_company_view.scrollBy(0, top);
        } else {
            rv_logistics_company_view.scrollToPosition(position);
        }
    }
    private GridLayoutManager gridLayoutManager;
    private VolleyBaseHttp volleyBaseHttp;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_left:
                finish();
                break;
            //editorDelete的点击事件
            case R.id.iv_editor_delete:
                // Clearing the text fires the TextWatcher, which re-filters with empty text and
                // hides this icon.
                etSearch.getEditableText().clear();
                break;
        }
    }

    private void getAllShipmentsName() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // The route in "r" is the only parameter; no uid or token is sent for this list.
        paramsMap.put("r","order/order/getShipmentCom");
        volleyBaseHttp.sendGetString(paramsMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    List<Map<String,String>> arrList = new ArrayList<>();
                    List<String> groupArrList = new ArrayList<>();
                    // optJSONArray yields null when "hot" is missing or not an array. The "#"
                    // group is added only when there is at least one hot entry.
                    JSONArray jsonArray1 = jsonObject.optJSONArray("hot");
                    if (jsonArray1 != null && jsonArray1.length() != 0) {
                        groupArrList.add("#");
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            Map<String ,String> map = new HashMap<String, String>();
                            JSONObject JSONObjectData = jsonArray1.optJSONObject(k);
                            map.put("name",JSONObjectData.optString("name"));
                            map.put("pinyin",JSONObjectData.optString("allp"));
                            map.put("logo",JSONObjectData.optString("logo"));
                            // Each row is a map with the string keys name, pinyin, logo and group.
                            // The group value ties the row to one of the side bar's section names.
                            map.put("group","#");
                            arrList.add(map);
                        }
                    }
                    JSONObject list = jsonObject.optJSONObject("list");
                    if(list!=null){

                        // Each key of "list" becomes both a side bar group and the group value of
                        // its rows. A key is added as a group even if its array is empty.
                        Iterator sIterator= list.keys();
                        while(sIterator.hasNext()){
                            // 获得key
                            String key= (String) sIterator.next();
                            groupArrList.add(key);
                            // 根据key获取value
                            JSONArray jsonArray2 = list.optJSONArray(key);
                            for (int kk = 0; kk < jsonArray2.length(); kk++) {
                                Map<String ,String> map = new HashMap<String, String>();
                                JSONObject JSONObjectData = jsonArray2.optJSONObject(kk);
                                map.put("name",JSONObjectData.optString("name"));
                                map.put("pinyin",JSONObjectData.optString("allp"));
                                map.put("logo",JSONObjectData.optString("logo"));
                                map.put("group",key);
                                arrList.add(map);
                            }
                        }
                    }
                    // JSONObject key order is not guaranteed, so rows and group names are put in
                    // order here with the comparators from ComparatorUtil.
                    Collections.sort(arrList,ComparatorUtil.getLogisticsComparator());
                    Collections.sort(groupArrList,ComparatorUtil.getLogisticsGroupComparator());
                    // The side bar gets the sorted group names and the adapter gets the sorted
                    // rows. Both come from the same response, so their sections line up.
                    sidebar.init(rv_logistics_company_view,groupArrList);
                    adapter.setData((ArrayList) arrList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }
}
