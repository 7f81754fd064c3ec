/*
 * Lets the user choose at most one publishing tag from a grid of stored tags, or add a new one,
 * and returns the choice to the caller. PublishTagData supplies the tag list and stores added
 * tags. Its refresh callback reloads the adapter, and the send button saves a typed tag and
 * reloads the list with the first tag selected. The title OK button and the hardware back key both
 * return the selected tag, or an empty string when nothing is selected, under result code -1. The
 * title back row closes without setting a result.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galveria.talkart.R;
import com.galveria.talkart.hx.http.PublishTagData;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;

public class PublishTagRedactActivity extends BaseActivity implements View.OnClickListener {


	private GridView gv_redact_tag;
	PublishLabelAdapter adapter;
	InputMethodManager imm;
	PublishTagData publishTagData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tag_redact);
		setTitle(R.string.hot_tag, true, R.string.back, true, R.string.ok);

		((LinearLayout) findViewById(R.id.ll_title_back)).setOnClickListener(this);
		gv_redact_tag = (GridView) findViewById(R.id.gv_redact_tag);

		publishTagData = new PublishTagData();
		// When this callback runs, initAdapter rereads the stored list and clears every selection.
		publishTagData.setRefreshHotTagCallback(new PublishTagData.RefreshHotTagCallback() {
			@Override
			public void refreshHotTagCallback() {
				adapter.initAdapter();
				adapter.notifyDataSetChanged();
			}
		});
		publishTagData.refreshHotTag();

		adapter = new PublishLabelAdapter();
		gv_redact_tag.setAdapter(adapter);

		findViewById(R.id.tv_title_right).setOnClickListener(this);

		EditText et_redact_tag_input = (EditText) findViewById(R.id.et_redact_tag_input);
		Button btn = (Button) findViewById(R.id.btn_redact_tag_send);
		imm = (InputMethodManager) et_redact_tag_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text is trimmed before both checks, so blank input counts as empty and
				// surrounding spaces do not create a second copy of an existing tag.
				String text = et_redact_tag_input.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					ToastUtil.makeText(PublishTagRedactActivity.this, "请输入标签");
				} else if (adapter.contains(text)) {
					ToastUtil.makeText(PublishTagRedactActivity.this, "标签已经存在");
				} else {
					publishTagData.saveRedactTag(text);
					// updata rereads the stored list and selects index 0, replacing any earlier
					// selection.
					adapter.updata();
					et_redact_tag_input.setText("");
				}

			}
		});
	}


	public class PublishLabelAdapter extends BaseAdapter {

		ArrayList<String> data = new ArrayList<>();
		/**
		 * Parallel to data by index. initAdapter and updata always rebuild both together, so
		 * getView can index either one with the same position.
		 */
		boolean[] dataSelected;
		LayoutInflater mInflater;

		public PublishLabelAdapter() {
			this.mInflater = (LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			initAdapter();
		}

		public boolean contains(String text) {
			return data.contains(text);
		}

		public void initAdapter() {
			this.data = publishTagData.getRedactTag();
			dataSelected = new boolean[data.size()];
		}

		public void updata() {
			this.data = publishTagData.getRedactTag();
			dataSelected = new boolean[data.size()];
			// select only the first tag after adding a new one
			for (int i = 0; i < data.size(); i++) {
				dataSelected[i] = false;
				if (i == 0) {
					dataSelected[i] = true;
				}
			}
			notifyDataSetChanged();
		}

		public String getLabelData() {
			// Returns the first selected tag, which under single selection is the only one; with
			// no selection the result is an empty string.
			for (int i = 0; i < dataSelected.length; i++) {
				if (dataSelected[i] == true) {
					return data.get(i);
				}
			}
			return "";
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		class ViewHolder {
			Button btn;
			ImageView iv;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_publish_redact_label_button, null);
				holder.btn = (Button) convertView.findViewById(R.id.bt_publish_label);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_publish_label);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.btn.setSelected(dataSelected[position]);
			// Selected rows get white text and the tag icon as background; other rows get
			// pai_color text and no icon.
			if (dataSelected[position]) {
				holder.btn.setTextColor(getResources().getColor(R.color.white));
				holder.iv.setBackgroundResource(R.drawable.icon_publish_type);
			} else {
				holder.btn.setTextColor(getResources().getColor(R.color.pai_color));
				holder.iv.setBackgroundResource(0);
			}

			// single selection: tapping a selected tag clears it, otherwise it becomes the only selected one
			holder.btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dataSelected[position]) {
						dataSelected[position] = false;
					} else {
						for (int i = 0; i < dataSelected.length; i++) {
							dataSelected[i] = false;

						}
						dataSelected[position] = true;
					}
					// Redrawing the whole grid lets every row reflect the new selection array,
					// including a row that was just deselected elsewhere.
					notifyDataSetChanged();
				}
			});
			// applyFont runs on every bind, including reused views.
			DensityUtils.applyFont(PublishTagRedactActivity.this, convertView);
			String dataStr = (String) getItem(position);
			holder.btn.setText(dataStr);

			return convertView;
		}
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.tv_title_right:
				Intent intent = new Intent();
				intent.putExtra("tag", adapter.getLabelData());
				// -1 is Activity.RESULT_OK. The caller reads the tag extra, which is empty when
				// nothing is selected.
				setResult(-1, intent);
				finish();
				break;
			case R.id.ll_title_back:
				finish();
				break;

			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the current tag exactly like the OK button instead of cancelling;
		// super.onKeyDown still runs after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("tag", adapter.getLabelData());
			setResult(-1, intent);
			finish();

		}

		return super.onKeyDown(keyCode, event);
	}

}
