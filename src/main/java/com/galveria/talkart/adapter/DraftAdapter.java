/*
 * Shows drafts in a RecyclerView, opens the matching editor on tap and asks for confirmation
 * before deleting on long press. setData replaces the whole list. onBindViewHolder records each
 * holder under its draft id so callers can find a row through getDraftHolder and write upload
 * progress or an error into it. A long press stores the draft and its position and shows one
 * shared dialog. onAlertDialogClick acts on that stored pair and then resets it, so the pair only
 * lives between delDraft and the dialog click.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.TalkartWorkPublishActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.TalkartDraftBean;
import com.galveria.talkart.data.TalkartDraftData;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.exhibition.view.activity.ExSceneInfoActivity;
import com.galveria.talkart.service.UploadProgressBean;
import com.galveria.talkart.utils.LogUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.DraftHolder> implements TalkartAlertDialog.AlertDialogOnclick {

    List<TalkartDraftBean> draftBeans;
    Activity activity;
    TalkartAlertDialog alertDialog;
    /**
     * Keyed by draft id and filled on every bind; nothing here removes entries. Holders are
     * recycled across rows, so several ids can point at the same holder, which shows whichever
     * draft it was bound to last.
     */
    Map<String, DraftHolder> holderMap;

    public DraftAdapter(Activity activity) {
        this.activity = activity;
        draftBeans = new ArrayList<>();
        holderMap = new HashMap<String, DraftHolder>();
    }

    /**
     * Copies into the adapter's own list instead of keeping the caller's list; passing null simply
     * empties it.
     */
    public void setData(List<TalkartDraftBean> draftBeans) {
        this.draftBeans.clear();
        if (draftBeans != null) {
            this.draftBeans.addAll(draftBeans);
        }
        DraftAdapter.this.notifyDataSetChanged();
    }

    /**
     * An out-of-range position throws inside the try and is only printed, so the list and the view
     * are left unchanged.
     */
    public void removeData(int postion) {
        try {
            this.draftBeans.remove(postion);
            DraftAdapter.this.notifyItemRemoved(postion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public DraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_draft_layout, parent, false);
        return new DraftHolder(view);
    }

    @Override
    public void onBindViewHolder(final DraftHolder holder, final int position) {
        final TalkartDraftBean draftBean = draftBeans.get(position);
        String draftId = draftBean.getDraftId();
        // Re-put on every bind, so an id always maps to the holder that most recently showed that
        // draft.
        holderMap.put(draftId, holder);
        holder.setData(draftBean);
    }

    /**
     * Returns null for a draft id that has never been bound.
     */
    public DraftAdapter.DraftHolder getDraftHolder(String id) {
        return holderMap.get(id);
    }

    @Override
    public int getItemCount() {
        return draftBeans != null ? draftBeans.size() : 0;
    }

    public class DraftHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_draft_title)
        TextView tvDraftTitle;
        @BindView(R.id.tv_draft_img)
        SimpleDraweeView tvDraftImg;
        @BindView(R.id.tv_draft_content)
        TextView tvDraftContent;
        @BindView(R.id.tv_draft_time)
        TextView tvDraftTime;
        @BindView(R.id.tv_draft_error)
        TextView tvDraftError;
        @BindView(R.id.tv_draft_img_upload)
        TextView tv_draft_img_upload;

        public DraftHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(final TalkartDraftBean draftBean) {
            tvDraftTitle.setText(draftBean.getAction());
            String cover = draftBean.getCover();
            if (!TextUtils.isEmpty(cover)) {
                if (!cover.contains("http")) {
                    cover = "file://" + cover;
                }
            } else {
                cover = "";
            }
            tvDraftImg.setImageURI(Uri.parse(cover));
            tvDraftContent.setText(draftBean.getTitle());
            // The update time is taken as epoch milliseconds and formatted down to the minute.
            String timeStr = TalkartTimeUtil.dateToString(new Date(draftBean.getUpdateTime()), "yyyy年MM月dd日 HH:mm");
            tvDraftTime.setText(timeStr);
            // The listener is replaced on each bind, so a tap always refers to the draft currently
            // shown in this row.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int infoType = draftBean.getInfoType();
                    String draftId = draftBean.getDraftId();
                    Intent intent = new Intent();
                    boolean isChoice = false;
                    // Types 1, 2, 3, 6, 7, 10 and 11 open TalkartWorkPublishActivity with the
                    // draft id. Type 115 opens ExSceneInfoActivity in edit mode. Any other type
                    // does nothing.
                    switch (infoType) {
                        case 1:
                            isChoice = true;
                            break;
                        case 2:
                            isChoice = true;
                            break;
                        case 3:
                            isChoice = true;
                            break;
                        case 6:
                            isChoice = true;
                            break;
                        case 7:
                            isChoice = true;
                            break;
                        case 10:
                            isChoice = true;
                            break;
                        case 11:
                            isChoice = true;
                            break;
                        case 115:
                            isChoice = false;
                            intent.setClass(activity, ExSceneInfoActivity.class);
                            intent.putExtra("draftId", draftId);
                            intent.putExtra("action", "edit");// 编辑
                            activity.startActivity(intent);
                            break;
                    }
                    if (isChoice) {
                        LogUtil.i("DraftAdapter==========" + draftId);
                        intent.setClass(activity, TalkartWorkPublishActivity.class);
                        intent.putExtra(TalkartWorkPublishActivity.PUBLISH_EDIT_DRAFT, draftId);
                        activity.startActivity(intent);
                    }
                }
            });

            //推送失败提示
            String errorMessage = draftBean.getErrorMessage();
            // A non-empty message is written; otherwise the error view is cleared.
            if (!TextUtils.isEmpty(errorMessage)) {
                tvDraftError.setText(errorMessage);
            } else {
                tvDraftError.setText("");
            }

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The position is read at long-press time rather than captured at bind time,
                    // so it reflects removals since then. It can be -1 if the row is already being
                    // removed.
                    delDraft(draftBean, getAdapterPosition());
                    return true;
                }
            });
        }

        /**
         * Meant to be called from outside through getDraftHolder; it only writes the message text
         * of the progress bean.
         */
        public void updateStart(UploadProgressBean uploadProgressBean) {
            tv_draft_img_upload.setText(uploadProgressBean.getMsg());
        }

        public void pushError(String errormsg) {
            tvDraftError.setText(errormsg);
        }
    }

    /**
     * Pending delete target between delDraft and the dialog click; -1 means none is pending.
     */
    private TalkartDraftBean delBean;
    private int delposition = -1;

    public void delDraft(TalkartDraftBean delBean, int delposition) {
        this.delBean = delBean;
        this.delposition = delposition;
        // The dialog is built once and reused. Later calls only replace the pending draft and
        // position and show it again.
        if (alertDialog == null) {
            final TalkartAlertButton buttonconform = new TalkartAlertButton();
            buttonconform.setText("确定");
            final TalkartAlertButton buttoncancel = new TalkartAlertButton();
            buttoncancel.setText("取消");
            alertDialog = new TalkartAlertDialog(activity);
            alertDialog.setContent("是否删除草稿");
            alertDialog.setButtons(buttonconform, buttoncancel);
            alertDialog.setAlertDialogOnclick(this);
        }
        alertDialog.show();
    }

    @Override
    public void onAlertDialogClick(int index) {
        // Index 0 deletes the stored draft through TalkartDraftData, passing its stored position.
        // Index 1 only closes the dialog.
        switch (index) {
            case 0:
                if (delBean != null) {
                    TalkartDraftData.getInstance().draftDel(delBean, delposition);
                }
                break;
            case 1:
                break;
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // Reset after every click, so a later press cannot act on a draft chosen earlier.
        delBean = null;
        delposition = -1;
    }
}
