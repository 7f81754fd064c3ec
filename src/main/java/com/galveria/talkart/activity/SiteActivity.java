/*
 * Lets the user pick a city within a province. The intent's "bundle" extra carries a province list
 * under "provice" and an index under "position", and that province's cities fill the list. Tapping
 * a city stores its name and id in MyApplication.params, broadcasts them with action "cityto", and
 * closes the screen.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import model.City;
import model.Province;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;

import java.util.ArrayList;

/**
 * 所在地页面
 *
 */
public class SiteActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * 省，城市名称
	 */
	public static String provinceNameKey = "province_name",
	citiesNameKey = "cities_name";
	
	public static String cityIdKey = "city_id";

	private ArrayList cities;

	private ListView listView;


	/**
	 * 返回
	 */
	private TextView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site_layout);
		
		
		initTitle(R.string.where_region, true, R.string.empty, true, R.string.more_site_choose);
		listView = (ListView) findViewById(R.id.site_list_view_id);
		listView.setOnItemClickListener(this);
        backButton = (TextView) findViewById(R.id.layout_left_item_id);
        backButton.setOnClickListener(this);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Requires the bundle with both keys, and the position must fall inside the province list.
		cities = ((Province) ((ArrayList) bundle.getSerializable("provice"))
                .get(bundle.getInt("position"))).getCities();
		CityAdapter adapter = new CityAdapter(
                this, this, cities);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left_item_id:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();

		// No header is added to this list, so the click position indexes cities directly.
		String cityName = ((City) cities.get(position)).getName();
		String cityId = ((City) cities.get(position)).getId();
        MyApplication.params.put("cityName", cityName);
        MyApplication.params.put("cityId", cityId);

		// The extras use the public key fields, so receivers of "cityto" can read them by the same
		// names.
		intent.putExtra(citiesNameKey, cityName);
		intent.putExtra(cityIdKey, cityId);

		intent.setAction("cityto");
		sendBroadcast(intent);
		finish();
	}

}
