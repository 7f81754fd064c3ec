/*
 * Lets the user pick images from one folder while keeping a selection shared with other screens.
 * onCreate binds the views, redraws thumbnails for every path already in the static
 * PhotoSelection.selectedPaths list, and then loads the folder named by the "imagelist" extra into
 * a grid backed by AlbumAdapter. The strip of thumbnails and its "(n/6)" counter mirror that
 * shared list, and selectedViews maps each path to its thumbnail. Done writes "isFinish" into the
 * application-wide params map before closing. Preview opens ShowBigImageActivity on the selection.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.AlbumAdapter;
import model.ImageFolder;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.ImageOptions;
import com.galveria.talkart.utils.PhotoSelection;
import com.galveria.talkart.utils.ScreenUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class AlbumActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Stays null when the intent carries no ImageFolder; loadFolder then shows the empty toast
	 * instead of attaching the selection listener.
	 */
	private File imageDir ;
	
	private String folderPath ;
	
	/**
	 * Holds bare file names as returned by File.list, not absolute paths, so folderPath is passed
	 * alongside them to the adapter.
	 */
	private List imagePaths ;
	
	private RelativeLayout backLayout;
	
	private RelativeLayout doneLayout;
	
	private LinearLayout bottomLayout; 
	
	private GridView gridView ;
	
	LinearLayout selectedContainer;
    TextView countText;
    HorizontalScrollView selectedScroll;
    /**
     * Maps each selected path to its thumbnail in selectedContainer, so removeSelectedImage can
     * remove exactly that view.
     */
    HashMap<String, ImageView> selectedViews = new HashMap<String, ImageView>();
    
    private TextView previewButton ;
    /**
     * 选中的图片集合
     */
    private ArrayList selectedItems = new ArrayList();
	
	AlbumAdapter adapter;
	
	int pendingCount = 0;
	
    /**
     * Must run after setContentView, because it looks up the grid view; it reads the folder,
     * filters its names, and binds the adapter.
     */
    private void loadFolder() {  
        Intent intent = getIntent();
        ImageFolder imageFolder = (ImageFolder) intent.getSerializableExtra("imagelist");
        if(imageFolder != null) {
            imageDir = new File(imageFolder.getDirPath());
            if (imageDir != null && imageDir.isDirectory()) {
            	imagePaths = Arrays.asList(imageDir.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File f, String filename) {
                        // The suffix match is case-sensitive and covers only the listed spellings,
                        // so a name such as "a.Jpg" is left out.
                        if (filename.endsWith(".jpg")
                        		|| filename.endsWith(".png")
                        		|| filename.endsWith(".jpeg")
                        		|| filename.endsWith(".JPG")
                        		|| filename.endsWith(".JPEG")
                        		|| filename.endsWith(".PNG")
                        		) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }));
            	folderPath = imageDir.getAbsolutePath();
            }
        }
        
        gridView = (GridView) findViewById(R.id.gridView);
        // Moves the selection to the last listed item; with 10 names it selects index 9.
        if (imagePaths != null && imagePaths.size() > 0){
        	gridView.setSelection(imagePaths.size() - 1);
        }
        
        // The adapter is built even when no folder extra arrived, in which case imagePaths and
        // folderPath are still null.
        adapter = new AlbumAdapter(this, imagePaths, folderPath, imageLoader);
        gridView.setAdapter(adapter);
        if(imageDir == null) {
            Toast.makeText(this, getResString(R.string.nothing_yet), Toast.LENGTH_SHORT).show();  
        }
        else  {
            adapter.setOnSelectListener(new AlbumSelectListener(this));
        }
    }
    
    // 移除已经选中的图片
    private boolean removeSelectedImage(String path) {
        boolean suc = false;
        if (selectedViews.containsKey(path)) {
            selectedContainer.removeView(selectedViews.get(path));
            selectedViews.remove(path);
            suc = true;
            countText.setText("(" + selectedContainer.getChildCount() + "/" + 6 + ")");
        }
        return suc;
    }
    
    /**
	 *  恢复数据
	 */
	private void restoreSelectedImages(){

		// Rebuilds the strip from the static selection, so choices survive moving between folders.
		// It must follow initViews, because it uses selectedContainer and countText.
		if ( PhotoSelection.selectedPaths != null){
			
			for (String path : (ArrayList<String>) PhotoSelection.selectedPaths) {
				ImageView imgPreview = (ImageView) LayoutInflater.from(
						AlbumActivity.this).inflate(R.layout.item_selected_photo_preview,
						selectedContainer, false);
				selectedContainer.addView(imgPreview);
				selectedViews.put(path, imgPreview);
				
				// Any path containing "http" is passed to the loader as is. Other paths are local
				// files and are wrapped with the file scheme.
				if (path.contains("http")){
					imageLoader.displayImage(imgPreview, path, ImageOptions.defaultImage, ImageOptions.defaultImage, ImageOptions.defaultImage, false, 0);
				} else {
					imageLoader.displayImage(imgPreview, Scheme.FILE.wrap(path), ImageOptions.defaultImage, ImageOptions.defaultImage, ImageOptions.defaultImage, false, 0);
				}
				
				imgPreview.setOnClickListener(new PreviewClickListener(this, path));
			}
			
			// The counter uses the list size rather than the strip: 2 paths show "(2/6)".
			countText.setText("(" + PhotoSelection.selectedPaths.size() + "/" + 6 + ")");
			
		}
	}
    
    /**
     * 初始化控件
     */
    private void initViews(){
        backLayout = (RelativeLayout) findViewById(R.id.photo_album_rl_back);
        backLayout.setOnClickListener(this);
        
        doneLayout = (RelativeLayout) findViewById(R.id.photo_album_rl_done);
        doneLayout.setOnClickListener(this);
        
        previewButton = (TextView) findViewById(R.id.photo_album_tv_preview);
        previewButton.setOnClickListener(this);
        
        countText = (TextView) findViewById(R.id.photo_album_tv_count);
        selectedContainer = (LinearLayout) findViewById(R.id.photo_album_ll_selected_container);
        bottomLayout = (LinearLayout) findViewById(R.id.photo_album_rl_bottom);
        selectedScroll = (HorizontalScrollView) findViewById(R.id.bottom_hs);
        
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.album_photo_gallery);
        ScreenUtil.init(this, getRootView());
        initViews();
        // Order matters: views are bound first, then the saved selection is drawn, then the folder
        // is loaded.
        restoreSelectedImages();
        loadFolder();
    }  
    
    @Override  
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override  
    protected void onStart() {
        super.onStart();
    }
	
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.photo_album_rl_back:  
            // Back starts the folder list afresh and closes this screen, rather than relying on
            // the back stack.
            Intent intent = new Intent(AlbumActivity.this, PhotoFoldersActivity.class);
            startActivity(intent);  
            AlbumActivity.this.finish();  
            break ;
        case R.id.photo_album_rl_done: // 完成操作
        	// Done needs at least one shared selection. On success it sets "isFinish" to "true" in
        	// MyApplication.params, then finishes.
        	if( PhotoSelection.selectedPaths.size() < 1){
        		ToastUtil.showShort(AlbumActivity.this ,getResString(R.string.please_choose_at_least_one));
        	} else{
        		MyApplication.params.put("isFinish", "true");
        		AlbumActivity.this.finish();
        	}
        	
        	break;
        case R.id.photo_album_tv_preview:
        	// Every selected path is wrapped as a file URI, and the viewer opens at the last one,
        	// so 3 items start at index 2. The result returns under request code 273.
        	if (PhotoSelection.selectedPaths.size() != 0 ){
        		ArrayList list = new ArrayList() ;
        		for(int i=0; i<PhotoSelection.selectedPaths.size(); i++){
        			list.add(Scheme.FILE.wrap((String) PhotoSelection.selectedPaths.get(i)));
                }
                
                Intent itn = new Intent(AlbumActivity.this, ShowBigImageActivity.class);
                itn.putExtra("list", list);
                itn.putExtra(ShowBigImageActivity.b, list.size() - 1);
                itn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(itn, 273);
        	}
        	
        	break ;
        default:
            break;
        }
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes explicitly, and the default key handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        }
        return super.onKeyDown(keyCode, event);
    }
	
}
