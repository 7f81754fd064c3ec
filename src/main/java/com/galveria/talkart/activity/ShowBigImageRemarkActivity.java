/*
 * Shows a full-screen image pager in which each "list" entry is a map holding an image URL under
 * "name" and a caption under "remark". The caption appears in a scrollable text view beside an
 * "index/total" label, and both are refreshed by setRemark on creation and on each page change.
 * The pager adapter is attached in onStart and jumps to the start page without animation. The save
 * button downloads the visible entry's "name" URL unless downloadImgSet already holds it.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowBigImageRemarkActivity
extends TalkartShowBigImageBaseActivity implements ViewPager.OnPageChangeListener {
	private ImageView iv_save;
	private ViewPagerX viewpager;
	private TextView tv_show_big_remark;
	private TextView tv_show_big_index;
	private ArrayList<HashMap<String,String>> data;

	/**
	 * onCreate sets this from the intent with a default of 0, so it is -1 only before onCreate
	 * runs.
	 */
	public  int position = -1;
	
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_show_big_img_remark);
		DensityUtils.applyFont(this, this.getView());
		this.viewpager = (ViewPagerX) this.findViewById(R.id.viewpager);
		this.iv_save = (ImageView) this.findViewById(R.id.iv_save);
		this.iv_save.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View paramAnonymousView)
			{
				// Saves only when data exists and position is a valid index into it.
				if ((ShowBigImageRemarkActivity.this.data != null) && (ShowBigImageRemarkActivity.this.data.size() > ShowBigImageRemarkActivity.this.position) && (ShowBigImageRemarkActivity.this.position != -1))
				{
					String url = ShowBigImageRemarkActivity.this.data.get(ShowBigImageRemarkActivity.this.position).get("name");
					if (!MyApplication.getInstance().downloadImgSet.contains(url)) {
						ShowBigImageRemarkActivity.this.download(url);
					}
				}
			}
		});

		this.tv_show_big_remark = (TextView) this.findViewById(R.id.tv_show_big_remark);
		// Lets a long remark scroll inside its own text view instead of being cut off.
		this.tv_show_big_remark.setMovementMethod(ScrollingMovementMethod.getInstance());
		this.tv_show_big_index = (TextView) this.findViewById(R.id.tv_show_big_index);
		Intent localIntent = getIntent();
		if (localIntent.hasExtra("list")) {
			this.data  = (ArrayList<HashMap<String,String>>) localIntent.getSerializableExtra("list");
		}

		// Falls back to the first image when no "position" extra is given.
		this.position = localIntent.getIntExtra("position", 0);
		// Runs before the pager has an adapter, so data must already hold an entry at this
		// position.
		setRemark(this.position);

		// Passed on to the inherited imageLevel field as it is, null included.
		this.imageLevel = localIntent.getStringExtra("level");
		this.viewpager.setOnPageChangeListener(this);

	}

	protected void onStart() {
		super.onStart();
		this.viewpager.setAdapter(new PicPagerAdapter());
		// false jumps straight to the start page without a smooth scroll.
		this.viewpager.setCurrentItem(this.position, false);
	}
	
	/**
	 * Fills both labels for one index. For example, position 2 in a list of 5 shows that entry's
	 * remark and "3/5".
	 */
	private void setRemark(int position) {
		String remark = this.data.get(position).get("remark");
		this.tv_show_big_remark.setText(remark);
		this.tv_show_big_index.setText((position + 1) +"/" +  this.data.size());
	}
	
	@Override
	public String downloadPath( String url) {
		return FileUtils.getProductionPath() + "/talkart_" + System.currentTimeMillis() + "." + url;
	}

	@Override
	public int imageSize() {
		return data.size();
	}

	@Override
	public String getImagePath(int position) {
		// Uses the same "name" key as the save button, so the saved file is the image being shown.
		return data.get(position).get("name");
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Keeps position and the remark in step with the visible page.
	 */
	@Override
	public void onPageSelected(int position) {
		this.position = position;
		setRemark(position);
	}
	
}
