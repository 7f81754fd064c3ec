/*
 * Lists device image folders so the user can pick one for AlbumActivity. onCreate calls
 * loadFolders, which may clear the shared selection and params map, checks that external storage
 * is mounted, shows a progress dialog, and starts FolderScanTask on a new thread. When the handler
 * receives a message, it dismisses the dialog and builds the list. Picking a folder passes its
 * ImageFolder as "imagelist" and closes this screen.
 */
package com.galveria.talkart.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import adapter.FolderAdapter;
import model.ImageFolder;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.PhotoSelection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PhotoFoldersActivity extends BaseActivity {

	/**
	 * Backing list handed to FolderAdapter; the click handler casts its entries to ImageFolder.
	 */
	List folders = new ArrayList();

	private FolderAdapter adapter;

	HashSet seenPaths = new HashSet();
	
	ProgressDialog progressDialog;
	
	int selectedIndex = 0;

	private ListView listView;
	
	private RelativeLayout backLayout;

	private String chatAction = "com.galveria.talkart.chat";
	
	public static String ACTION = "com.galveria.talkart.photofoldersactivity";

	/**
	 * Runs from the handler, so the list view and adapter are set up only after a message arrives.
	 */
	final void initViews() {
		listView = (ListView) findViewById(R.id.photo_folder_list);
        backLayout = (RelativeLayout) findViewById(R.id.photo_item_rl_back);

		adapter = new FolderAdapter(this, folders,
				imageLoader);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PhotoFoldersActivity.this,
                        AlbumActivity.class);
				intent.putExtra("imagelist", (ImageFolder) folders.get(position));
				startActivity(intent);
				PhotoFoldersActivity.this.finish();
			}
		});
        
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoFoldersActivity.this.finish();
            }
        });
	}

	// 扫描完成后关闭进度框并显示相册列表
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null){
				progressDialog.dismiss();
			}
			
			initViews();
		}
	};

	private void loadFolders() {
		// The shared selection and the whole params map are cleared only when "actionKey" equals
		// the chat action; any other value is kept.
		if (MyApplication.params.containsKey("actionKey")){
			Object actionKey = MyApplication.params.get("actionKey");
			if (chatAction.equals(actionKey)){
				PhotoSelection.selectedPaths.clear();
				MyApplication.params.clear();
			}
	     }
		
		String status = Environment.getExternalStorageState();
		// Without mounted storage a toast is shown, and neither the dialog nor the scan starts.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, getString(R.string.without_sdcard), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		progressDialog = ProgressDialog.show(this, null, getString(R.string.waiting_moment));

		new Thread(new FolderScanTask(this)).start();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		loadFolders();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
