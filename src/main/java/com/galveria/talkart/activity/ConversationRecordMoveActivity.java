/*
 * Offers two buttons, recover and backup, for moving conversation records. A Handler turns message
 * codes into progress and toast updates: START_DOWNLOAD_CODE shows progress, SUCCEND_DOWNLOAD_CODE
 * hides it and reports that recovery finished, and UPLOAD_CODE hides it and reports a successful
 * backup. Each button click records its type, "2" for recover and "1" for backup.
 */
package com.galveria.talkart.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.utils.ToastUtil;

import java.io.File;

/**
 * 会话记录迁移
 * 
 */
public class ConversationRecordMoveActivity extends BaseActivity implements
		View.OnClickListener,BaseActivity.Response {
	private Button btn_recover; // 恢复按钮
	private Button btn_backups; // 备份按钮
	private int mBackUpsId; // 备份
	private int mRecoverId; // 恢复
	private int downloadFile_id;// 下载解压作品文件id
	/**
	 * Used as msg.what values, so the three codes must stay distinct.
	 */
	private final int UPLOAD_CODE = 12;
	private final int START_DOWNLOAD_CODE = 1;
	private final int SUCCEND_DOWNLOAD_CODE = 2;
	private String type = "1";

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_DOWNLOAD_CODE:
				showProgress();
				break;
			case SUCCEND_DOWNLOAD_CODE:
				dismissProgress();
				ToastUtil.makeTextSuccess(ConversationRecordMoveActivity.this,
						getTString(R.string.recovery_finish));
				break;
			case UPLOAD_CODE:
				dismissProgress();
				ToastUtil.makeTextSuccess(ConversationRecordMoveActivity.this,getTString(R.string.backups_success));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_record_move);
		setTitle(R.string.conversation_record_move, true, R.string.back, false,
				-1);
		init();
		initListener();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		btn_recover = (Button) findViewById(R.id.btn_recover);
		btn_backups = (Button) findViewById(R.id.btn_backups);
	}

	/**
	 * 添加监听
	 */
	private void initListener() {
		btn_recover.setOnClickListener(this);
		btn_backups.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_recover:
			// Recover records type "2" and calls loadData with an empty path.
			type = "2";
			loadData("", "2");
			break;
		case R.id.btn_backups:
			type = "1";
			// The backup path is the package name followed by the current user's uid.
			String path = getPackageName() + File.separator
					+ UserInfoBean.getUserInfo(this).getUid();

			break;
		default:
			break;
		}
	}

	private void loadData(String path, String type) {

	}

	@Override
	public void response(Object response, int requestId) {

	}
}
