/*
 * Shows a search screen for one user's photo album. On start it requests that user's suggestion
 * labels and shows them in a four-column grid. A tapped label, the keyboard search action, and the
 * confirm button with non-empty text each pass their text to searchPhoto, which opens the result
 * list for the userId from the launching Intent. A text watcher keeps the confirm button and the
 * clear icon in step with the field, so the same button searches when there is text and closes the
 * screen when there is none.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.MyInterestAdapter;
import com.galveria.talkart.adapter.PhotoSearchAdapter;
import com.galveria.talkart.bean.InterestBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class PhotoAlbumSearchActivity extends BaseActivity implements View.OnClickListener {

	private RecyclerView rv_photo_search_recycler_view;

	private EditText et_photo_search;

	private TextView tv_photo_search_confirm;

	int requestIdMyinfoAuthor = 0;

	private PhotoSearchAdapter adapter;

	private ImageView iv_editor_delete;

	private GridLayoutManager mgr;

	private String userId;

	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoalbum_search);
		initView();
	}

	private void initView() {
		// Both extras are read before the adapter is built, since userName is passed to the
		// adapter and userId is used by loadData and searchPhoto; a missing extra leaves the field
		// null.
		this.userName = getIntent().getStringExtra("userName");
		this.userId = getIntent().getStringExtra("userId");
		rv_photo_search_recycler_view = (RecyclerView) findViewById(R.id.rv_photo_search_recycler_view);
		adapter = new PhotoSearchAdapter(this, userName);
		// Four columns: the lookup below returns 4 for any view type other than 0, so such an item
		// fills a whole row while each type-0 item takes one of the four cells.
		mgr = new GridLayoutManager(this, 4);
		mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// view type 0 takes one cell, everything else spans the full row
				if (adapter.getItemViewType(position) == 0) {
					return 1;
				} else {
					return 4;
				}
			}
		});
		mgr.setOrientation(RecyclerView.VERTICAL);
		rv_photo_search_recycler_view.setLayoutManager(mgr);
		rv_photo_search_recycler_view.setAdapter(adapter);

		adapter.setInterestOnitemClick(new MyInterestAdapter.InterestOnitemClick() {
			@Override
			public void interestOnitemClick(InterestBean interestBean, int position) {
				// A label tap searches with the label's own text and leaves the input field
				// untouched.
				String keyWord = interestBean.getInterestText();
				searchPhoto(keyWord);
			}
		});

		et_photo_search = (EditText) findViewById(R.id.et_photo_search);
		et_photo_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is handled; returning false leaves the event to the
				// editor's default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String query = et_photo_search.getText().toString();
					if (!TextUtils.isEmpty(query)) {
						searchPhoto(query);
					} else {
						ToastUtil.makeText(PhotoAlbumSearchActivity.this, "请输入作者");
					}
				}
				return false;
			}
		});
		DensityUtils.applyFont(this, et_photo_search);
		tv_photo_search_confirm = (TextView) findViewById(R.id.tv_photo_search_confirm);
		tv_photo_search_confirm.setOnClickListener(this);
		DensityUtils.applyFont(this, tv_photo_search_confirm);
		iv_editor_delete = (ImageView) findViewById(R.id.iv_editor_delete);
		iv_editor_delete.setOnClickListener(this);
		et_photo_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Runs after every edit, including the clear from the delete icon. An empty field
				// hides the icon together with its parent and relabels confirm to cancel, while
				// any text shows them and relabels it to search.
				String text = editable.toString();
				if (TextUtils.isEmpty(text)) {
					iv_editor_delete.setVisibility(View.GONE);
					((View) iv_editor_delete.getParent()).setVisibility(View.GONE);//清除 with its cross
					tv_photo_search_confirm.setText("取消");
				} else {
					iv_editor_delete.setVisibility(View.VISIBLE);
					((View) iv_editor_delete.getParent()).setVisibility(View.VISIBLE);
					tv_photo_search_confirm.setText("搜索");
				}
			}
		});
		loadData();
	}

	private void loadData() {
		String url = "https://www.gallery-app.example/";
		HashMap<String, String> params = new HashMap<>();
		params.put("r", "default/person/myInfoAuthors");
		// The userId from the Intent selects whose labels are listed.
		params.put("uid", userId);
		OkGo.<String>get(url).params(params, false).execute(new TalkartBaseCallback<String>() {

			@Override
			public String convertResponse(okhttp3.Response response) throws Throwable {
				return response.body().string();
			}

			@Override
			public void onSuccess(com.lzy.okgo.model.Response<String> response) {

				try {
					// On a JSONException the adapter keeps its previous data and the error is only
					// logged.
					ArrayList<InterestBean> list = ResponseFactory.parsePhotoSearchLableList(response.body());
					adapter.setData(list);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart(Request<String, ? extends Request> request) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_editor_delete: {
				// Clearing fires afterTextChanged, which hides the icon and turns the confirm
				// button back into cancel.
				et_photo_search.getEditableText().clear();
				break;
			}
			case R.id.tv_photo_search_confirm: {
				String query = et_photo_search.getText().toString();
				// This follows the label the text watcher set: empty text means cancel, so the
				// screen closes instead of searching.
				if (TextUtils.isEmpty(query)) {
					finish();
				} else {
					searchPhoto(query);
				}
				break;
			}
		}
	}


	private void searchPhoto(String query) {
		// The result screen gets the query as the author extra, the album owner's userId as fid,
		// and the fixed action photo_album.
		Intent intent = new Intent(this, ObjectAllListActivity.class);
		intent.putExtra("action", "photo_album");
		intent.putExtra("fid", userId);
		intent.putExtra("author", query);
		startActivity(intent);
	}
}
