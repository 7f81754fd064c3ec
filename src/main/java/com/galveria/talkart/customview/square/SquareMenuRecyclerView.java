/*
 * Shows a list of SquareMenuBean items in a RecyclerView that owns its own adapter and two
 * view-holder kinds. Callers push data through setMenuData, which copies the items into this
 * view's list and then either creates and attaches the adapter on the first call or asks it to
 * rebind. The adapter reads the shared list and the single viewType field. Every row gets the same
 * type: type 1 inflates a picture-plus-title row, and any other value inflates a picture-only row.
 */
package com.galveria.talkart.customview.square;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.works.model.SquareMenuBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SquareMenuRecyclerView extends RecyclerView {

	/**
	 * Backing list that the adapter reads. setMenuData fills it by copying the caller's items, so
	 * later edits to the caller's list show only after another setMenuData call.
	 */
	private List<SquareMenuBean> menuData;
	private SquareMenuAdapter adapter;
	/**
	 * One type for the whole list, not per item. Changing it takes a fresh setMenuData call so the
	 * rows are rebound.
	 */
	private int viewType;

	public SquareMenuRecyclerView(Context context) {
		this(context, null);
	}
	
	public SquareMenuRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SquareMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		menuData = new ArrayList<>();
	}

	/**
	 * A null list keeps the previous items, but it still updates viewType and refreshes the
	 * adapter.
	 */
	public void setMenuData(List<SquareMenuBean> datas, int viewType) {
		this.viewType = viewType;
		if(datas != null) {
			menuData.clear();
			menuData.addAll(datas);
		}
		// The adapter is created here on first use, so the view has no adapter and shows nothing
		// until this method runs once.
		if(adapter == null) {
			adapter = new SquareMenuAdapter();
			setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	public class SquareMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public int getItemViewType(int position) {
			return viewType;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Type 1 pairs with SquareMenuHolder. onBindViewHolder picks its branch by holder
			// class, so the two checks must stay in step.
			if(viewType == 1) {
				View item = LayoutInflater.from(getContext()).inflate(R.layout.item_square_menu, parent, false);
				return new SquareMenuHolder(item);
			} else {
				View item = LayoutInflater.from(getContext()).inflate(R.layout.item_square_menu_image, parent, false);
				return new SquareMenuImageHolder(item);
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			SquareMenuBean squareMenuBean = menuData.get(position);
			// Only the title row has a TextView; the image-only holder binds just the picture.
			if(holder instanceof SquareMenuHolder) {
				SquareMenuHolder menuHolder = (SquareMenuHolder) holder;
				menuHolder.sd_square_menu_img.setImageURI(Uri.parse(squareMenuBean.getPicture()));
				menuHolder.tv_square_menu_title.setText(squareMenuBean.getTitle());
			} else {
				SquareMenuImageHolder menuImageHolder = (SquareMenuImageHolder) holder;
				menuImageHolder.sd_square_menu_img.setImageURI(Uri.parse(squareMenuBean.getPicture()));
			}
		}

		@Override
		public int getItemCount() {
			return menuData.size();
		}
	}
	
	public class SquareMenuHolder extends RecyclerView.ViewHolder {

		SimpleDraweeView sd_square_menu_img;
		TextView tv_square_menu_title;
        
		public SquareMenuHolder(View itemView) {
			super(itemView);
			sd_square_menu_img = itemView.findViewById(R.id.sd_square_menu_img);
			tv_square_menu_title = itemView.findViewById(R.id.tv_square_menu_title);
		}
		
	}
	
	public class SquareMenuImageHolder extends RecyclerView.ViewHolder {

		SimpleDraweeView sd_square_menu_img;
		
		public SquareMenuImageHolder(View itemView) {
			super(itemView);
			sd_square_menu_img = itemView.findViewById(R.id.sd_square_menu_img);
		}
		
	}

}
