/*
 * Runs a full-screen camera whose shot count is limited by the shared PhotoSelection list. Each
 * saved picture's path is appended to that list, and the shutter captures only while fewer than 6
 * paths are selected. refreshPreview lists the .jpg files in the photo directory for code 2, shows
 * the first one as the thumbnail, and writes "files/remaining" into the counter. Tapping the
 * thumbnail opens CameraAlbumActivity with request code 0, and its return triggers another
 * refresh. Done and back both finish with RESULT_OK.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.listener.IntentListener;
import com.galveria.talkart.utils.PhotoSelection;
import com.galveria.talkart.utils.ScreenUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.talkart.camera.CameraContainer;
import com.talkart.camera.FilterImageView;
import com.talkart.camera.FlashMode;
import com.talkart.camera.PhotoFileUtil;
import com.talkart.camera.TakePictureListener;

import java.io.File;
import java.util.ArrayList;

/**
 * 相机全屏
 */
@SuppressWarnings("unchecked")
public class GmsCamera extends BaseActivity implements View.OnClickListener, IntentListener, TakePictureListener{
	
	/**
	 * 图片数量 
	 */
	private int photoCount;  
	
	/**
	 * 相机预览容器
	 */
	private CameraContainer cameraContainer;
	
	/**
	 * 预览图
	 */
	private FilterImageView previewImage;
	
	/**
	 * 拍摄按钮
	 */
	private ImageButton shutterButton;
	
	/**
	 * 翻转按钮
	 */
	private ImageView switchButton;
	
	/**
	 * 闪光灯按钮
	 */
	private ImageView flashButton;
	
	/**
	 * 张数
	 */
	private TextView countText;
	
	/**
	 * 完成按钮
	 */
	private Button doneButton;

	/**
	 * Binds the views, routes clicks from all five controls to onClick, sets the container's save
	 * folder to "image", and then draws the first preview.
	 */
	private void initViews() {
		cameraContainer = (CameraContainer) findViewById(R.id.container);
		
		previewImage = (FilterImageView) findViewById(R.id.iv_thumb);
		shutterButton = (ImageButton) findViewById(R.id.btn_shutterBtn);
		
		switchButton = (ImageView) findViewById(R.id.iv_switch);
		flashButton = (ImageView) findViewById(R.id.iv_flash);
		countText = (TextView) findViewById(R.id.tv_photocount);
		doneButton = (Button) findViewById(R.id.btn_select_ok);
		
		previewImage.setOnClickListener(this);
		shutterButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		cameraContainer.setSaveFolder("image");
		
		refreshPreview();
	}

	/**
	 * 刷新照片预览
	 */
	private void refreshPreview(){
		String path = PhotoFileUtil.getPhotoDir(GmsCamera.this, 2);
		ArrayList files = PhotoFileUtil.listFiles(path, ".jpg");
		// A missing or empty listing clears the thumbnail with an empty URI and resets the count;
		// with 2 selected paths the counter reads "0/4".
		if (files == null || files.size() == 0){
            imageLoader.displayImage(previewImage, "");
			photoCount = 0;
			countText.setText(photoCount + "/" + (6 - PhotoSelection.selectedPaths.size())) ;
			return;
		} 
		
		// The first entry of the listing becomes the thumbnail, so which file appears depends on
		// PhotoFileUtil's ordering.
		File thumb = (File)files.get(0);
        imageLoader.displayImage(previewImage, Scheme.FILE.wrap(thumb.getAbsolutePath()));
        
		// The count is the number of files on disk, and the remaining figure is 6 minus the
		// selection size: 3 files with 3 selected shows "3/3".
		photoCount = files.size();
		countText.setText(photoCount + "/" + (6 - PhotoSelection.selectedPaths.size())) ;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 0 is the camera album, and the preview is refreshed whatever its resultCode
		// is.
		case 0:
			refreshPreview();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_thumb:			
			startActivityForResult(new Intent(this, CameraAlbumActivity.class), 0);	// 相册
			break;
		case R.id.btn_shutterBtn:	// 拍摄按钮
			// Remaining slots are 6 minus the selected paths. At 6 or more selections a toast is
			// shown instead of taking a picture.
			if ( 6 - PhotoSelection.selectedPaths.size() > 0 ){
				cameraContainer.takePicture(this);
			} else {
				ToastUtil.showShort(GmsCamera.this, "拍照总数不能超过6张");
			}
			
			break;
		case R.id.iv_switch:		// 切换前后镜头
			cameraContainer.switchCamera();
			break;
		case R.id.btn_select_ok:	// 完成操作
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.iv_flash:			
			// Each tap moves the flash mode from ON to OFF to AUTO to TORCH and back to ON,
			// swapping the icon to match. A mode outside these four is left unchanged.
			if (cameraContainer.getFlashMode() == FlashMode.ON) {	// 点击切换闪光灯模式
				cameraContainer.setFlashMode(FlashMode.OFF);
				flashButton.setImageResource(R.drawable.ic_no_flash);
			} else if (cameraContainer.getFlashMode() == FlashMode.OFF) {
				cameraContainer.setFlashMode(FlashMode.AUTO);
				flashButton.setImageResource(R.drawable.ic_auto_flash);
			} else if (cameraContainer.getFlashMode() == FlashMode.AUTO) {
				cameraContainer.setFlashMode(FlashMode.TORCH);
				flashButton.setImageResource(R.drawable.ic_open_torch);
			} else if (cameraContainer.getFlashMode() == FlashMode.TORCH) {
				cameraContainer.setFlashMode(FlashMode.ON);
				flashButton.setImageResource(R.drawable.ic_yes_flash);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.activity_gms_camera_layout);
		ScreenUtil.init(this, getRootView());
		initViews();
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back also returns RESULT_OK, so the caller gets the same result as from Done.
        	setResult(RESULT_OK);
        	finish();
        } 
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onPictureSaved(String filePath, String fileName) {
		// Re-enables the shutter when the save callback arrives. The path is added to the shared
		// selection before refreshing, so the remaining figure drops by one: 2 selected becomes 3,
		// and "x/4" becomes "x/3".
		shutterButton.setClickable(true); 
		
		PhotoSelection.selectedPaths.add(filePath);
		// 刷新缩略图，显示到缩略图预览
		refreshPreview();
	}

    @Override
    protected void onResume() {
        super.onResume();
    }

	@Override
	public void onIntent(Intent intent) {
	}

	@Override
	public void onPictureTaken(Bitmap bitmap, boolean needRotate) {
	}

}
