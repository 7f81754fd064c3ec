/*
 * Shows photos taken by the in-app camera. loadPhotos asks PhotoFileUtil for the photo directory
 * with code 1, lists the files with a given suffix there, and hands their names and the folder
 * path to a PhotoAdapter on the grid. onCreate loads ".jpg" files, and the back key returns
 * RESULT_OK to the caller.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import adapter.PhotoAdapter;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.MyGrideView;
import com.galveria.talkart.utils.ScreenUtil;
import com.talkart.camera.PhotoFileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 相机的相册
 */
public class CameraAlbumActivity extends BaseActivity {
	/**
	 * 相册显示图片列表  
	 */
	private MyGrideView gridView;
	
	/**
	 * 相册适配器  
	 */
	private PhotoAdapter adapter;
	
	/**
	 * 图片名称列表  
	 */
	private ArrayList photoNames ;
	
	private String folderPath;
    
    /**
     * 根据拍照风格获取期中路径下的图片
     * @param photoType
     */
    public void loadPhotos(String photoType){
    	String path = PhotoFileUtil.getPhotoDir(CameraAlbumActivity.this, 1);
    	folderPath = path;
    	// photoType is used as a file suffix filter, as with the ".jpg" passed from onCreate.
    	ArrayList photos = PhotoFileUtil.listFiles(folderPath, photoType);
    	// When nothing matches, photoNames keeps its previous value, which is null on the first
    	// load, and the adapter is still created and set.
    	if (photos != null && photos.size() > 0) {
    		photoNames = new ArrayList();
    		for (File file : (ArrayList<File>) photos) {
                photoNames.add(file.getName());
            }
    	} 
    	
    	adapter =  new PhotoAdapter(CameraAlbumActivity.this, imageLoader);
        adapter.setData(photoNames, folderPath);
        gridView.setAdapter(adapter);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_album_layout);
        
        initTitle(R.string.photo_album, false, -1, false, -1);
        
        ScreenUtil.init(this, getRootView());
        gridView = (MyGrideView) findViewById(R.id.grid_id);
        // Clicks on the right title item go to CameraAlbumClickListener, which receives this
        // activity.
        findViewById(R.id.layout_right_item_id).setOnClickListener(new CameraAlbumClickListener(this));
        loadPhotos(".jpg");
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// GmsCamera refreshes on request code 0 whatever the result.
			setResult(RESULT_OK);
			finish();
		} 
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    
}
