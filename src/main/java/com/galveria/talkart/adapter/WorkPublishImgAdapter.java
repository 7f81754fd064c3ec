/*
 * Shows the media chosen for a work being published as a grid. There is one cell per image, video
 * or GIF bean from the presenter's publish list, then an add cell, then a block cell, so the count
 * is the list size plus two. onBindViewHolder switches one shared layout by position: media cells
 * load a thumbnail and open a large-image viewer, the add cell calls selectAddPic, and the block
 * cell calls addBanLook. Removing media goes back through the presenter, choosing the method by
 * media type.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.TalkartWorkPublishActivity;
import com.galveria.talkart.activity.WorkShowBigImage;
import com.galveria.talkart.customview.ENPlayView;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.mvp.presenter.WorkPublishPresenter;
import com.galveria.talkart.utils.LogUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class WorkPublishImgAdapter extends RecyclerView.Adapter<WorkPublishImgAdapter.PublishViewHolder> {
    private final static String TAG = TalkartWorkPublishActivity.class.getSimpleName();

    /**
     * One holder type serves all three cell kinds. Each show method sets the visibility of every
     * section because a recycled holder may last have shown a different kind.
     */
    class PublishViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView item_grida_image;
        ImageView remove_view, select_grida_image;
        TextView tv_is_gif;
        RelativeLayout rl_publish_image;
        LinearLayout tv_shielding_person;
        ENPlayView iv_snap;

        public PublishViewHolder(View view) {
            super(view);
            rl_publish_image = (RelativeLayout) view.findViewById(R.id.rl_publish_image);
            item_grida_image = (SimpleDraweeView) view.findViewById(R.id.item_grida_image);
            remove_view = (ImageView) view.findViewById(R.id.remove_view);
            iv_snap = (ENPlayView) view.findViewById(R.id.iv_snap);
            tv_is_gif = (TextView) view.findViewById(R.id.tv_is_gif);
            select_grida_image = (ImageView) view.findViewById(R.id.select_grida_image);
            tv_shielding_person = (LinearLayout) view.findViewById(R.id.tv_shielding_person);
        }



        /**
         * 设置图片
         */
        public void setData(WorkPublishBean.WorkImgBean workImgBean) {
            rl_publish_image.setVisibility(View.VISIBLE);
            select_grida_image.setVisibility(View.GONE);
            ((View) select_grida_image.getParent()).setVisibility(View.GONE);//添加 with its icon
            tv_shielding_person.setVisibility(View.GONE);

            // uri stays null for an imgType other than 1, 2 or 3. In that case iv_snap and
            // tv_is_gif keep whatever visibility an earlier bind gave them.
            Uri uri = null;
            switch (workImgBean.getImgType()) {
                //IMG PATH
                case 1:
                    if (TextUtils.isEmpty(workImgBean.getLocationPath())) {
                        uri = Uri.parse(workImgBean.getHttpPath());
                        LogUtil.i("WorkPublishImgAdapter:" + uri);
                    } else {
                        uri = Uri.parse("file://" + workImgBean.getLocationPath());
                    }
                    iv_snap.setVisibility(View.GONE);
                    tv_is_gif.setVisibility(View.GONE);
                    break;
                //VIDEO PATH
                case 2:
                    // Video cells show a cover image with the play icon, preferring a local cover
                    // over the cover at the server path.
                    String coverPath = workImgBean.getCoverPath();
                    if (TextUtils.isEmpty(coverPath)) {
                        // A video with no readable first frame has no cover at all and shows none.
                        uri = workImgBean.getCoverHttpPath() == null ? null : Uri.parse(workImgBean.getCoverHttpPath());
                    } else {
                        uri = Uri.parse("file://" + coverPath);
                    }
                    tv_is_gif.setVisibility(View.GONE);
                    iv_snap.setVisibility(View.VISIBLE);
                    break;
                //GIF PATH
                case 3:
                    if (TextUtils.isEmpty(workImgBean.getLocationPath())) {
                        uri = Uri.parse(workImgBean.getHttpPath());
                    } else {
                        uri = Uri.parse("file://" + workImgBean.getLocationPath());
                    }
                    // GIFs are loaded the same way as images but show the GIF label.
                    tv_is_gif.setVisibility(View.VISIBLE);
                    iv_snap.setVisibility(View.GONE);
                    break;
            }
            item_grida_image.setImageURI(uri);
            remove_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Videos go to removeVideo; images and GIFs go to removePublishPic. The
                    // adapter itself does not change its list here.
                    if (workImgBean.getImgType() == 2)
                        workPublishPresenter.removeVideo(workImgBean);
                    else
                        workPublishPresenter.removePublishPic(workImgBean);
                }
            });
        }

        /**
         * 展示添加
         */
        public void showAddView() {
            rl_publish_image.setVisibility(View.GONE);
            select_grida_image.setVisibility(View.VISIBLE);
            ((View) select_grida_image.getParent()).setVisibility(View.VISIBLE);
            tv_shielding_person.setVisibility(View.GONE);
        }

        /**
         * 展示屏蔽
         */
        public void showBlack() {
            rl_publish_image.setVisibility(View.GONE);
            select_grida_image.setVisibility(View.GONE);
            ((View) select_grida_image.getParent()).setVisibility(View.GONE);
            tv_shielding_person.setVisibility(View.VISIBLE);
        }

    }

    private Context context;
    private List<LocalMedia> list = new ArrayList<>();

    /**
     * Keeps the list returned by getPublishPic at construction. getItemCount and onBindViewHolder
     * read it on every call, so later changes to that same list object appear after a notify.
     */
    public WorkPublishImgAdapter(Context context, WorkPublishPresenter workPublishPresenter) {
        this.context = context;
        this.workPublishPresenter = workPublishPresenter;
        workImgBeans = workPublishPresenter.getPublishPic();
    }

    private WorkPublishPresenter workPublishPresenter;
    ArrayList<WorkPublishBean.WorkImgBean> workImgBeans;
    WorkPublishBean.WorkImgBean workVideoBean;

    @Override
    public PublishViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_work_publish_layout, parent, false);
        return new PublishViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PublishViewHolder holder, final int position) {
        // 图片项之后依次是添加项和屏蔽项
        if (position < workImgBeans.size()) {
            holder.setData(workImgBeans.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer on the whole bean list at the tapped position, which the
                    // listener captures as a final value.
                    WorkShowBigImage.start(context, workImgBeans, position);
                }
            });
        } else if (position == workImgBeans.size()) {
            holder.showAddView();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workPublishPresenter.selectAddPic();
                }
            });
        } else {
            holder.showBlack();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workPublishPresenter.addBanLook();
                }
            });
        }
    }

    /**
     * Stores the given reference without copying it; getData returns that same list.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the add and block cells, which are present even when there is no
        // media.
        return workImgBeans.size() + 2;
    }


    /**
     * Looks up a delete icon, an image and a duration label in the given view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvDel;
        ImageView mImg;
        TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            mIvDel = (ImageView) view.findViewById(R.id.iv_del);
            tvDuration = (TextView) view.findViewById(R.id.tv_duration);
        }

    }
}
