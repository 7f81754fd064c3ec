/*
 * Shows the image named by the "path" extra in a crop view and hands that view to
 * CropCompleteListener when the finish button is clicked. outputPath starts as the "image/" folder
 * under FilePaths.basePath, and onCreate appends a timestamped file name.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.view.Window;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.BitmapLoader;
import com.galveria.talkart.utils.FilePaths;
import com.galveria.talkart.utils.ScreenUtil;
import com.galveria.talkart.zxing.view.CropImageView;

import java.io.IOException;

public class CropImageActivity extends BaseActivity {

	public String outputPath = FilePaths.basePath + "image/";

	private void initCropView() {

		final CropImageView cropImageView = (CropImageView) findViewById(R.id.cropView);

		// 设置数据
		try {
			// Load failures, including a missing extras bundle, are only logged. The complete
			// button is wired afterwards either way.
			cropImageView.setImage(BitmapLoader.load(this, getIntent()
					.getExtras().getString("path")), 800, 800);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(R.id.crop_complete).setOnClickListener(
				new CropCompleteListener(this, cropImageView));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crop_view_layout);

		// This appends to the field's initial folder, giving basePath + "image/thumb<millis>.png".
		outputPath += "thumb" + System.currentTimeMillis() + ".png";

		ScreenUtil.init(this, getRootView());
		initCropView();
	}
}
