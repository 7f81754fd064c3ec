/*
 * Shows a full-screen pager of image URLs taken from the "list" extra, opening at the "position"
 * extra and showing a 1-based counter with the total, such as "3" and "/10". The imageSize and
 * getImagePath overrides give the base class the list size and the URL at each index. The save
 * button passes the visible image's URL to the inherited download unless that URL is already in
 * the application's downloadImgSet. position stays in step with the pager through onPageSelected.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.FileUtils;

import java.util.ArrayList;

public class ShowBigImageActivity
extends TalkartShowBigImageBaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPagerX viewpager;
	private ArrayList<String> data;
	private ImageView ivSave;


	private TextView tv_currentposition;
	private TextView tv_totalImages;

	/**
	 * Remains -1 when no "position" extra was passed. That hides the total and blocks saving.
	 */
	public int position = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_show_big_image);
		DensityUtils.applyFont(this, this.getView());
		initView();
		initData();
	}

	/**
	 * Expects the "list" extra, because data.size() is called whether or not it was present. The
	 * total is shown only when the list is non-empty and a position was given.
	 */
	protected void initData() {
		Intent i = getIntent();
		if (i.hasExtra("position")) {
			this.position = i.getIntExtra("position", 0);
			// Shown as a 1-based number, so position 0 displays "1".
			this.tv_currentposition.setText(this.position+1+"");
		}
		if (i.hasExtra("list")) {
			data = (ArrayList<String>) i.getSerializableExtra("list");
		}
		if (i.hasExtra("level")) {
			this.imageLevel = i.getStringExtra("level");
		}
		if (data.size() > 0 && position != -1) {
			this.tv_totalImages.setText("/" + this.data.size());
		}else {
			this.tv_totalImages.setVisibility(View.GONE);
		}
	}

	protected void initView() {
		ivSave = (ImageView) this.findViewById(R.id.iv_save);

		viewpager = (ViewPagerX) findViewById(R.id.viewpager);
		this.tv_currentposition = (TextView) findViewById(R.id.tv_postion);
		this.tv_totalImages = (TextView) findViewById(R.id.tv_total);
		viewpager.setOnPageChangeListener(this);
		ivSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saves only when position is a valid index into data. URLs already in
				// downloadImgSet are skipped so the same image is not downloaded twice.
				if (data != null && data.size()>position && position != -1) {
					final String url = data.get(position);
					if (!MyApplication.getInstance().downloadImgSet.contains(url)) {
						
						download(url);
					}
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The adapter is set here, after onCreate has filled data, and the pager then moves to the
		// starting position.
		viewpager.setAdapter(new PicPagerAdapter());
		viewpager.setCurrentItem(this.position);
	}
	/**
	 * The file name joins the production path, "talkart_", the current time in milliseconds, a dot
	 * and the passed string.
	 */
	@Override
	public String downloadPath(String url) {
		// 设置存储路径
		return FileUtils.getProductionPath() + "/talkart_" + System.currentTimeMillis() + "." + url;
	}

	@Override
	public int imageSize() {
		return data.size();
	}

	@Override
	public String getImagePath(int position) {
		return data.get(position);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Keeps position equal to the visible page, so the save button acts on the image on screen.
	 */
	@Override
	public void onPageSelected(int position) {

		this.position = position;
		this.tv_currentposition.setText(this.position+1+"");
	}
}
