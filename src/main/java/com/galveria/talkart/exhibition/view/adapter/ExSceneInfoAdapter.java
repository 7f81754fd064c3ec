/*
 * Shows a draft's scenes as image tiles followed by one extra trailing tile that opens a scene
 * dialog for the draft. The adapter holds the scene list, the draft id and the action string, and
 * each holder reads them. A scene tile uses them to open the edit screen with its position
 * (request code 300) or to remove its bean from the list. The trailing tile uses them to show the
 * dialog. The item count is the list size plus one, so the row whose index equals the size draws
 * the trailing tile. setExSceneDatas swaps the list reference without notifying, so a redraw has
 * to be triggered separately.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.dialog.ExSceneDialog;
import com.galveria.talkart.exhibition.model.ExScenelBean;
import com.galveria.talkart.exhibition.view.activity.ExSceneEditActivity;
import com.galveria.talkart.exhibition.view.widget.ExSceneImageView;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ShapeDrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class ExSceneInfoAdapter extends RecyclerView.Adapter<ExSceneInfoAdapter.ExSceneInfoHolder> {
    Activity activity;
    String draftId;
    List<ExScenelBean> exSceneDatas;
    String action ;
    ExSceneDialog sceneDialog;

    public ExSceneInfoAdapter(Activity activity, String draftId,String action) {
        this.activity = activity;
        this.draftId = draftId;
        this.action = action;
        this.exSceneDatas = new ArrayList<>();
        sceneDialog = new ExSceneDialog(activity);
    }

    /**
     * Keeps the given list itself, so removals made by the delete button also change the caller's
     * list. A null list leaves only the trailing tile.
     */
    public void setExSceneDatas(List<ExScenelBean> exSceneDatas) {
        this.exSceneDatas = exSceneDatas;
    }

    @NonNull
    @Override
    public ExSceneInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_ex_scene_info_item, parent, false);
        return new ExSceneInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExSceneInfoHolder holder, int position) {
        // With null data the count is 1, so row 0 is the trailing tile. Example: 3 scenes give 4
        // rows, rows 0 to 2 bind scenes and row 3 binds the tile.
        if (exSceneDatas == null || position == exSceneDatas.size()) {
            holder.setMore();
        } else {
            holder.setData(exSceneDatas.get(position),position);
        }
    }

    @Override
    public int getItemCount() {
        return exSceneDatas == null ? 1 : exSceneDatas.size() + 1;
    }


    class ExSceneInfoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_ex_scene_image)
        ExSceneImageView ivExSceneImage;
        @BindView(R.id.iv_ex_scene_del)
        ImageView ivExSceneDel;
        @BindView(R.id.iv_ex_scene_edit_start)
        ImageView ivExSceneEditStart;
        @BindView(R.id.tv_ex_field_author_item_more)
        TextView tv_ex_field_author_item_more;

        public ExSceneInfoHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Background is black at alpha 70 of 255, with rounding passed only in the last two
            // radius values.
            ivExSceneDel.setBackground(new ShapeDrawableUtil().getRoundedRectangle(Color.argb(70,0,0,0),new float[]{0,0,0,0,0,0,20,20}));
            ivExSceneEditStart.setBackground(getRoundDrawable1());
        }

        public void setData(final ExScenelBean bean, final int position) {
            // A recycled holder may last have drawn the trailing tile, which hides these views, so
            // every visibility is reset here.
            tv_ex_field_author_item_more.setVisibility(View.GONE);
            ivExSceneImage.setVisibility(View.VISIBLE);
            ivExSceneDel.setVisibility(View.VISIBLE);
            ivExSceneEditStart.setVisibility(View.VISIBLE);
            ivExSceneImage.setImageURI(Uri.parse("file://"+bean.getImgLocalPath()));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ExSceneEditActivity.class);
                    intent.putExtra("draftId", draftId);
                    // Reads the position at click time, so rows removed since binding are counted.
                    intent.putExtra("position", getAdapterPosition());
                    intent.putExtra("action", action);
                    activity.startActivityForResult(intent, 300);
                }
            });
            ivExSceneDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the bound position goes stale once earlier items are removed
                    int adapterPosition = getAdapterPosition();
                    // Removing by object picks the right bean even after positions have shifted;
                    // the bound position is used only when the holder has no adapter position.
                    exSceneDatas.remove(bean);
                    notifyItemRemoved(adapterPosition != RecyclerView.NO_POSITION ? adapterPosition : position);
                }
            });
            // Any nonzero editStart selects the button, which switches getRoundDrawable1's
            // selector to the filled state.
            if (bean.getEditStart() == 0) {
                ivExSceneEditStart.setSelected(false);
            } else {
                ivExSceneEditStart.setSelected(true);
            }
        }

        public void setMore() {
            // Drops the item click set by setData, so a recycled holder does not open the edit
            // screen from the trailing tile.
            itemView.setOnClickListener(null);
            tv_ex_field_author_item_more.setVisibility(View.VISIBLE);
            tv_ex_field_author_item_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sceneDialog.showDialog(draftId, null);
                }
            });
            ivExSceneImage.setVisibility(View.GONE);
            ivExSceneDel.setVisibility(View.GONE);
            ivExSceneEditStart.setVisibility(View.GONE);
        }
    }
    /**
     * Builds a selector: unselected shows only the ring, and selected shows the ring with a yellow
     * oval inset 5 dp on each side.
     */
    public Drawable   getRoundDrawable1(){
        Drawable border =  ShapeDrawableUtil.getRingDrawable( Color.WHITE, ContextCompat.getColor(activity, R.color.shuohua_gray_8), DensityUtils.dip2px(activity,2));
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(ContextCompat.getColor(activity,R.color.talkary_yellow));
        shape.setUseLevel(true);

        Drawable[] array = new Drawable[2];
        array[0] = border;
        array[1] = shape;
        LayerDrawable ld = new LayerDrawable(array);
        ld.setLayerInset(1,
                DensityUtils.dip2px(activity,5),
                DensityUtils.dip2px(activity,5),
                DensityUtils.dip2px(activity,5),
                DensityUtils.dip2px(activity,5));
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected}, ld);
        selector.addState(new int[]{}, border);
        return selector;
    }
}
