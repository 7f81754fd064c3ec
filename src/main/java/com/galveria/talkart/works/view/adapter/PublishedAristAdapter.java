/*
 * Lists artists in a RecyclerView, followed by one footer row, and tracks at most one selected
 * artist by id. Artist rows (view type 0) are bound through AristHolder. The footer (type 1) shows
 * create, modify and fallback actions whose visibility depends on roleStatus, and it calls back
 * into PublishedArtistActivity. setArists, each row's select mark and the footer's modify action
 * all use the shared fields selected and selectedArtist. Every change of selection rebinds all
 * rows, so only the matching row shows its mark.
 */
package com.galveria.talkart.works.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.view.activity.ExhibitionArtistInfoActivity;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.model.ArtistBean;
import com.galveria.talkart.works.view.activity.ArtistCreateActivity;
import com.galveria.talkart.works.view.activity.PublishedArtistActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublishedAristAdapter extends RecyclerView.Adapter<SquareMainBaseHolder> {
    /**
     * Artists in display order; the item count is always this size plus one for the footer.
     */
    List<ArtistBean> artistBeans;
    private Activity context;
    int roleStatus;
    /**
     * Id of the selected artist, or empty when none is selected; each row compares its own id with
     * it when bound.
     */
    private String selected = "";
    PublishedArtistActivity activity;
    /**
     * Bean whose id matches selected, or null; the footer's modify action reads it through
     * getSelectedModel.
     */
    private ArtistBean selectedArtist;



    public PublishedAristAdapter(Activity context, int roleStatus, PublishedArtistActivity activity) {
        this.context = context;
        this.roleStatus = roleStatus;
        this.activity = activity;
        artistBeans = new ArrayList<>();
    }

    /**
     * Appends the beans rather than replacing the list. The selection changes only when
     * selectedTmp is non-empty. If no bean's id matches it, selected is still set, but
     * selectedArtist keeps its earlier value. Each bean's getId must be non-null, because equals
     * is called on it.
     */
    public void setArists(List<ArtistBean> beans, String selectedTmp) {
        if (!TextUtils.isEmpty(selectedTmp)) {
            selected = selectedTmp;

            for (ArtistBean artistBean : beans) {
                if (artistBean.getId().equals(selectedTmp)) {
                    selectedArtist = artistBean;
                    break;
                }
            }
        }

        artistBeans.addAll(beans);
        notifyDataSetChanged();
    }

    public void addArist(ArtistBean bean) {
        // The new artist goes to the top, which moves the existing rows and the footer down by
        // one.
        artistBeans.add(0, bean);
        notifyItemInserted(0);
    }

    public void addAristAll(List<ArtistBean> beans) {
        // getItemCount includes the footer, so page is the artist count plus one before the add;
        // with 3 artists, page is 4.
        int page = getItemCount();
        artistBeans.addAll(beans);
        notifyItemRangeInserted(page - 1, beans.size());
    }

    public  ArtistBean getSelectedModel(){
        return selectedArtist;
    }

    /**
     * Type 1 is the value onCreateViewHolder checks to build the footer instead of an artist card.
     */
    @Override
    public int getItemViewType(int position) {

        // the position after the last artist holds the create/modify footer
        if (position == artistBeans.size())
            return 1;
        else
            return 0;
    }

    @NonNull
    @Override
    public SquareMainBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1 gets an artist card.
        if (viewType != 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_published_artist_item, parent, false);
            return new AristHolder(view);
        } else {

            View view = LayoutInflater.from(context).inflate(R.layout.layout_published_artist_create_item, parent, false);
            // The footer uses the plain base holder, and its views are looked up on each bind.
            return new SquareMainBaseHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SquareMainBaseHolder holder, int position) {

        // The holder's class decides whether this is a card or the footer. The footer sits at
        // position artistBeans.size(), so get is only reached for valid indexes.
        if (holder instanceof AristHolder) {
            ArtistBean bean = artistBeans.get(position);
            ((AristHolder) holder).setData(bean);
        } else {
            final TextView tvArtistCreate = holder.itemView.findViewById(R.id.tv_artist_create);
            TextView tvArtist1 = holder.itemView.findViewById(R.id.tv_artist_1);
            TextView tvArtist2 = holder.itemView.findViewById(R.id.tv_artist_2);

            // Roles 0 and 1 set the same texts. Role 2 hides create. Role 3 shows only create. Any
            // other value leaves the layout's defaults.
            switch (roleStatus) {
                case 0:
                    tvArtistCreate.setText("创建艺术家");
                    tvArtist1.setText("修改艺术家");
                    tvArtist2.setText("没有合适的艺术家");
                    break;
                case 1:
                    tvArtistCreate.setText("创建艺术家");
                    tvArtist1.setText("修改艺术家");
                    tvArtist2.setText("没有合适的艺术家");
                    break;
                case 2:
                    tvArtistCreate.setVisibility(View.GONE);
                    tvArtist1.setText("修改艺术家");
                    tvArtist2.setText("没有合适的艺术家");
                    break;
                case 3:
                    tvArtistCreate.setVisibility(View.VISIBLE);
                    tvArtist1.setVisibility(View.GONE);
                    tvArtist2.setVisibility(View.GONE);
                    break;
            }

            tvArtistCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Started for a result on context with request code 1510, so the result is
                    // delivered to that Activity's onActivityResult.
                    context.startActivityForResult(new Intent(context, ArtistCreateActivity.class), 1510);
                }
            });
            tvArtist1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArtistBean bean = getSelectedModel();

                    // Modify needs a selected artist first; without one, only a toast is shown.
                    if (bean == null) {
                        ToastUtil.makeTextSuccess(activity, "请选择艺术家");
                        return;
                    }
                    activity.modifyArtist(bean);
                }
            });
            tvArtist2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.recoveryArtist();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so even an empty list shows the create and modify actions.
        return artistBeans.size() + 1;

    }

    class AristHolder extends SquareMainBaseHolder {

        @BindView(R.id.sd_info_artist_pic)
        SimpleDraweeView sdInfoArtistPic;
        @BindView(R.id.tv_info_artist_name)
        TextView tvInfoArtistName;
        @BindView(R.id.tv_info_artist_content)
        TextView tvInfoArtistContent;
        @BindView(R.id.sd_info_artist)
        RelativeLayout sdInfoArtist;
        @BindView(R.id.iv_info_artist_selected)
        ImageView ivInfoArtistSelected;

        public AristHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding; the returned Unbinder is
            // not kept.
            ButterKnife.bind(this, itemView);
        }

        public void setData(final ArtistBean bean) {
            sdInfoArtistPic.setImageURI(Uri.parse(bean.getLogo()));
            tvInfoArtistName.setText(bean.getName());
            tvInfoArtistContent.setText(bean.getResume());

            final String id = bean.getId();

            // Every bind compares this row's id with selected, so after a full refresh only the
            // selected row's mark is on.
            if (selected.equals(id)) {
                ivInfoArtistSelected.setSelected(true);
            } else {
                ivInfoArtistSelected.setSelected(false);
            }


            // Tapping the row itself opens the artist detail screen with the id in extra "artist";
            // only the mark changes the selection.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ExhibitionArtistInfoActivity.class);
                    intent.putExtra("artist", id);
                    context.startActivity(intent);
                }
            });

            ivInfoArtistSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the selected artist's mark clears the selection, and tapping another
                    // row's mark moves it there. This keeps at most one artist selected.
                    if (selected.equals(id)) {
                        selectedArtist = null;
                        selected = "";
                    } else {
                        selectedArtist = bean;
                        selected = id;
                    }
                    // A full refresh is needed because the previously selected row, wherever it
                    // is, must also clear its mark.
                    notifyDataSetChanged();
                }
            });

        }
    }


}
