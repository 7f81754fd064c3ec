/*
 * Shows a bottom dialog where the user picks a tab title, one category entry and one optional time
 * entry for a post. show(int) loads the tag list for that index from PublishTagData, labels the
 * tab views, and setDrawable selects a tab and loads its lists into two PublishLabelAdapter grids.
 * Both confirm controls read each grid's single selection and pass tabTitle, category and time to
 * PublishLabelOnClick, but only once a category is chosen. They differ only in the isRed flag. In
 * index 2 the last category cell opens PublishTagRedactActivity, and setRedactTag puts the edited
 * text back into that cell.
 */
package com.galveria.talkart.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.PublishTagRedactActivity;
import com.galveria.talkart.hx.http.PublishTagData;
import com.galveria.talkart.utils.CustomerAnimationUtil;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;

/**
 * Bottom dialog for picking the labels of a post. label1 is the title of the selected tab in
 * textList (tabTitle), label2 is the selected entry of the category grid (categoryAdapter), and
 * label3 is the selected entry of the time grid (timeAdapter).
 */
public class PublishLabelView extends Dialog {

	/**
	 * Inflated once in the constructor and reused as the dialog content in onCreate, so it must
	 * exist before the dialog is first shown.
	 */
	private View contentView;
	private Context context;
	private Resources resource;
	private PublishLabelAdapter categoryAdapter, timeAdapter;
	private PublishLabelOnClick publishLabelOnClick;
	/**
	 * The four tab title views in layout order; a tab's position here is also its position in
	 * tagBeanData.
	 */
	private ArrayList<TextView> textList = new ArrayList<>();

	TextView tv_label_title, tv_publish_label, tv_publish_red;
	RelativeLayout rl;
	LinearLayout ll_publish_red;
	GridView gv_publish_label_time;
	/**
	 * Request code used when the last category cell opens PublishTagRedactActivity; the result is
	 * delivered to the hosting Activity's onActivityResult, not to this dialog.
	 */
	public static final int ACTIVITY_REQUEST_REDACT_TAG_CODE = 1055;
	/**
	 * 用来判断从类型进来的
	 */
	int publishLableIndex = 0;

	/**
	 * Tag list for the current index; the index-2 path reads position 3 directly, so that list
	 * needs at least four entries.
	 */
	ArrayList<PublishTagData.TagBean> tagBeanData;
	PublishTagData publishTagData;

	/**
	 * The view is built here rather than in onCreate, so show(int) can fill the grids before the
	 * dialog is created.
	 */
	public PublishLabelView(Context context) {
		super(context, R.style.dialog_style3);
		this.context = context;
		this.resource = context.getResources();
		publishTagData = new PublishTagData();
		publishTagData.initData();
		initView();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( contentView );
		Window dialogWindow = getWindow();
		dialogWindow.setWindowAnimations( R.style.AnimBottom2 );
		dialogWindow.setContentView( contentView );
		// Outside taps do not cancel the dialog; the back key still can, because cancelable is
		// left unchanged.
		this.setCanceledOnTouchOutside( false );

	}

	/**
	 * Index 0 never opens the dialog and reports three empty strings and false to the listener at
	 * once. Any other index stores the index, loads data and shows the dialog, but only 1 and 2
	 * refill the tabs.
	 */
	public void show( int publishLableIndex ) {
		if (publishLableIndex == 0) {
			if (publishLabelOnClick != null) {
				publishLabelOnClick.labelOnClick( "", "", "", false );
			}
		} else {
			this.publishLableIndex = publishLableIndex;
			tagBeanData = publishTagData.getData( publishLableIndex );
			setLable();
			show();
		}

	}

	private void setLable() {
		if (publishLableIndex == 1) {
			// Index 1 opens on the first tab, and index 2 opens on the fourth tab at position 3.
			initData( 0 );
		} else if (publishLableIndex == 2) {
			initData( 3 );
		}
	}

	private void initView() {
		contentView = View.inflate( context, R.layout.item_publish_label, null );
		// Fonts are applied once to the inflated tree; grid cells are inflated later, so getView
		// applies fonts again.
		DensityUtils.applyFont( context, contentView );
		TextView tv_publish_label_title_1, tv_publish_label_title_2, tv_publish_label_title_3, tv_publish_label_title_4;
		tv_publish_label_title_1 = ( (TextView) contentView.findViewById( R.id.tv_publish_label_title_1 ) );
		tv_publish_label_title_2 = ( (TextView) contentView.findViewById( R.id.tv_publish_label_title_2 ) );
		tv_publish_label_title_3 = ( (TextView) contentView.findViewById( R.id.tv_publish_label_title_3 ) );
		tv_publish_label_title_4 = ( (TextView) contentView.findViewById( R.id.tv_publish_label_title_4 ) );
		tv_publish_label = ( (TextView) contentView.findViewById( R.id.tv_publish_label ) );
		tv_publish_red = ( (TextView) contentView.findViewById( R.id.tv_publish_red ) );
		ll_publish_red = ( (LinearLayout) contentView.findViewById( R.id.ll_publish_red ) );
		tv_label_title = ( (TextView) contentView.findViewById( R.id.tv_label_title ) );
		rl = ( (RelativeLayout) contentView.findViewById( R.id.rl ) );
		textList.add( tv_publish_label_title_1 );
		textList.add( tv_publish_label_title_2 );
		textList.add( tv_publish_label_title_3 );
		textList.add( tv_publish_label_title_4 );

		GridView gv_publish_label_category = ( (GridView) contentView.findViewById( R.id.gv_publish_label_category ) );
		categoryAdapter = new PublishLabelAdapter();
		gv_publish_label_category.setAdapter( categoryAdapter );

		gv_publish_label_time = ( (GridView) contentView.findViewById( R.id.gv_publish_label_time ) );
		timeAdapter = new PublishLabelAdapter();
		gv_publish_label_time.setAdapter( timeAdapter );
		// Confirms with isRed false. A time alone is never enough: with category "" and time "x"
		// the category prompt is shown. With category "a" and time "" the listener gets time as
		// "".
		tv_publish_label.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				String category = categoryAdapter.getLabelData();
				String time = timeAdapter.getLabelData();
				// The both-empty case is tested first, so an empty selection gets the general
				// prompt rather than the category prompt.
				if ( TextUtils.isEmpty( category) && TextUtils.isEmpty( time) ) {
					CustomerAnimationUtil.getInstance( context ).startAnimation( tv_label_title );
					tv_label_title.setText( "为了方便查询，请至少选择一个标签！~" );
					tv_label_title.setBackgroundResource( R.drawable.back_publish_label_title_2 );
				} else if ( TextUtils.isEmpty( category ) ) {
					tv_label_title.setBackgroundResource( R.drawable.back_publish_label_title_2 );
					CustomerAnimationUtil.getInstance( context ).startAnimation( tv_label_title );
					tv_label_title.setText( "您必须在‘小类’中选择一个标签哦！~" );
				} else {
					if ( publishLabelOnClick != null ) {
						publishLabelOnClick.labelOnClick( tabTitle, category, time, false );
					}
				}
			}
		} );
		// Same checks as the tv_publish_label handler, differing only in isRed true; any change to
		// the validation must be made in both handlers.
		ll_publish_red.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				String category = categoryAdapter.getLabelData();
				String time = timeAdapter.getLabelData();
				if ( TextUtils.isEmpty( category) && TextUtils.isEmpty( time) ) {
					CustomerAnimationUtil.getInstance( context ).startAnimation( tv_label_title );
					tv_label_title.setText( "为了方便查询，请至少选择一个标签！~" );
					tv_label_title.setBackgroundResource( R.drawable.back_publish_label_title_2 );
				} else if ( TextUtils.isEmpty( category ) ) {
					tv_label_title.setBackgroundResource( R.drawable.back_publish_label_title_2 );
					CustomerAnimationUtil.getInstance( context ).startAnimation( tv_label_title );
					tv_label_title.setText( "您必须在‘小类’中选择一个标签哦！~" );
				} else {
					if ( publishLabelOnClick != null ) {
						publishLabelOnClick.labelOnClick( tabTitle, category, time, true );
					}
				}
			}
		} );
	}

	/**
	 * label3 can be "" when no time is picked, and show(0) sends "" for all three labels.
	 */
	public interface PublishLabelOnClick {
		public void labelOnClick( String label1, String label2, String label3, boolean isRed );
	}

	public void setPublishLabelOnClick( PublishLabelOnClick publishLabelOnClick ) {
		this.publishLabelOnClick = publishLabelOnClick;
	}

	/**
	 * Only the first tagBeanData.size() tabs get new text and a click listener carrying their
	 * position; any later tab keeps its previous text.
	 */
	private void initData( int index ) {

		for (int i = 0; i < tagBeanData.size(); i++) {
			TextView tv_ItemLable = textList.get( i );
			tv_ItemLable.setText( tagBeanData.get( i ).getTagTitle() );
			tv_ItemLable.setOnClickListener( new MyOnClickListener( i ) );
		}
		setDrawable( index );
	}

	/**
	 * Highlights the tab at index and clears the rest, then loads the grids for the current mode.
	 */
	private void setDrawable( int index ) {
		for (int j = 0; j < textList.size(); j++) {
			TextView textView = textList.get( j );
			if (index == j) {
				textView.setSelected( true );
				textView.setTextColor( resource.getColorStateList( R.color.pai_color ) );
			} else {
				textView.setSelected( false );
				textView.setTextColor( resource.getColorStateList( R.color.highlighted ) );
			}
		}
		if (publishLableIndex == 1) {
			// setData resets the selection, so switching tabs drops any category and time already
			// chosen.
			categoryAdapter.setData( tagBeanData.get( index ).getTagSort() );
			ArrayList<String> tagTimes = tagBeanData.get( index ).getTagTimes();
			// A null or empty time list gets a fresh empty list, so getLabelData returns "", and
			// the time header and grid are hidden.
			if (tagTimes == null || tagTimes.size() == 0) {
				timeAdapter.setData( new ArrayList<String>() );
				rl.setVisibility( View.GONE );
				gv_publish_label_time.setVisibility( View.GONE );
			} else {
				timeAdapter.setData( tagTimes );
				rl.setVisibility( View.VISIBLE );
				gv_publish_label_time.setVisibility( View.VISIBLE );
			}
			// tabTitle becomes label1 in the confirm callbacks.
			tabTitle=tagBeanData.get( index ).getTagTitle();
		} else {
			// In index 2 the data always comes from the fourth entry, whatever index was passed;
			// only the tab highlight follows index.
			TextView tv_ItemLable = textList.get( 3 );
			PublishTagData.TagBean tagBean = tagBeanData.get( 3 );
			tv_ItemLable.setText( tagBean.getTagTitle() );
			tabTitle=tagBean.getTagTitle();
			categoryAdapter.setData( tagBean.getTagSort() );
			timeAdapter.setData( tagBean.getTagTimes() );
			rl.setVisibility( View.GONE );
		}
	}

	/**
	 * Tab taps switch tabs only in index 1; in index 2 they do nothing.
	 */
	public class MyOnClickListener implements android.view.View.OnClickListener {

		private int index = 0;

		public MyOnClickListener( int i ) {
			this.index = i;
		}

		@Override
		public void onClick( View v ) {
			if (publishLableIndex == 1) {
				setDrawable( index );
			}
		}
	}

	/**
	 * Only in index 2: the last category cell is replaced by result and selected. For example [a,
	 * b, c] becomes [a, b, result] with position 2 selected. That cell still sits last, so tapping
	 * it opens the editor again.
	 */
	public void setRedactTag( String result ) {
		if (publishLableIndex == 2) {
			categoryAdapter.updataOtherTag( result );
		}
	}


	/**
	 * Holds a string list and a parallel selection array in which at most one entry is true;
	 * getLabelData reports that entry.
	 */
	public class PublishLabelAdapter extends BaseAdapter {

		ArrayList<String> data = new ArrayList<String>();
		boolean[] dataSelected;
		LayoutInflater mInflater;

		public PublishLabelAdapter() {
			this.mInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		}

		/**
		 * An empty list is left unchanged. Removing the last item and adding result keeps the
		 * size, so dataSelected still matches the list length.
		 */
		public void updataOtherTag( String result ) {
			if (getCount() == 0) {
				return;
			}
			data.remove( getCount() - 1 );
			data.add( result );
			for (int i = 0; i < dataSelected.length; i++) {
				dataSelected[i] = false;
			}
			dataSelected[getCount() - 1] = true;
			notifyDataSetChanged();
		}

		/**
		 * Keeps the caller's list itself and allocates a new all-false selection of the same
		 * length.
		 */
		public void setData( ArrayList<String> data ) {
			this.data = data;
			dataSelected = new boolean[this.data.size()];
			notifyDataSetChanged();
		}

		/**
		 * Returns the first selected entry, or "" when none is selected; both confirm handlers
		 * rely on "" meaning nothing is selected.
		 */
		public String getLabelData() {
			for (int i = 0; i < dataSelected.length; i++) {
				if (dataSelected[i]) {
					return data.get( i );
				}
			}
			return "";
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem( int position ) {
			return data.get( position );
		}

		@Override
		public long getItemId( int position ) {
			return 0l;
		}

		@Override
		public View getView( final int position, View convertView, ViewGroup parent ) {
			View vv = convertView;
			ViewHolder holder;
			if (vv == null) {
				holder = new ViewHolder();
				vv = mInflater.inflate( R.layout.item_publish_label_button, null );
				holder.btn = ( (Button) vv.findViewById( R.id.bt_publish_label ) );
				holder.iv = ( (ImageView) vv.findViewById( R.id.iv_publish_label ) );
				vv.setTag( holder );
			} else
				holder = (ViewHolder) vv.getTag();
			// Unselected rows clear the icon with resource 0, so a recycled row does not keep a
			// previous selection's icon.
			holder.btn.setSelected( dataSelected[position] );
			if (dataSelected[position]) {
				holder.btn.setTextColor( resource.getColor( R.color.white ) );
				holder.iv.setBackgroundResource( R.drawable.icon_publish_type );
			} else {
				holder.btn.setTextColor( resource.getColor( R.color.shuohua_gray_1 ) );
				holder.iv.setBackgroundResource( 0 );
			}
			holder.btn.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick( View v ) {

					// The cast requires the dialog to be created with an Activity context; this
					// branch returns before the selection is touched.
					if (publishLableIndex == 2 && position == getCount() - 1) {
						Intent intent = new Intent( context, PublishTagRedactActivity.class );
						( (Activity) context ).startActivityForResult( intent, ACTIVITY_REQUEST_REDACT_TAG_CODE );
						return;
					}
					// Tapping the selected cell clears it; any other tap clears all cells and
					// selects that one. For example [F,T,F] with a tap on 0 becomes [T,F,F], and a
					// second tap on 0 gives [F,F,F].
					if (dataSelected[position]) {
						dataSelected[position] = false;
					} else {
						for (int i = 0; i < dataSelected.length; i++) {
							dataSelected[i] = false;
						}
						dataSelected[position] = true;
					}
					notifyDataSetChanged();
				}
			} );
			DensityUtils.applyFont( context, vv );
			String lable = (String) getItem( position );
			holder.btn.setText( lable );
			return vv;
		}

		class ViewHolder {
			Button btn;
			ImageView iv;
		}
	}

	/**
	 * 第一个标签
	 */
	String tabTitle = "";
}
