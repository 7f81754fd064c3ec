/*
 * Base for system-message list rows. The constructor applies the app font to the row, prepares one
 * confirmation dialog with two buttons and then calls the subclass's initView; subclasses fill the
 * row in setData. sendActivity opens a message's target, and delSystemMsg deletes it after
 * confirmation.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.adapter.TalkartSystemAdapter;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.data.TalkartSystemData;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.greendao.entity.TalkartMessageBean;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 系统消息
 *
 */

public abstract class SystemMsgBeanViewHolder extends RecyclerView.ViewHolder {
    public View itemView;
    public Activity context;
    /**
     * One dialog per holder, reused by every delete request on this row.
     */
    TalkartAlertDialog dialog;

    public SystemMsgBeanViewHolder(View itemView, Activity context) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        DensityUtils.applyFont(context, itemView);

        dialog=new TalkartAlertDialog(context);
        TalkartAlertButton alertButton = new TalkartAlertButton();
        alertButton.setText("马上删除");
        TalkartAlertButton buttontwo = new TalkartAlertButton();
        buttontwo.setText("一会再说");
        dialog.setButtons(alertButton, buttontwo);
        dialog.setContent("是否删除通知");
        // Called from this constructor, so it runs before any subclass constructor body. Fields a
        // subclass assigns there are still unset inside initView.
        initView();
    }

    //初始化item布局
    public abstract void initView();

    //填充item布局
    public abstract void setData(SystemMsgBeanViewHolder holder, TalkartMessageBean messageBean);

    public void loadImage(SimpleDraweeView imageView, String imageUrl) {
        Uri uri = Uri.parse(imageUrl);
        imageView.setImageURI(uri);
    }

    //根据info_type和info_id跳转到相应详情界面
    public void sendActivity(TalkartMessageBean messageBean) {
        try {
            // A non-numeric info_type throws here and is caught below, so no screen opens.
            int sysType = Integer.valueOf(messageBean.getMsgBody().getInfo_type());
            String order_id = messageBean.getMsgBody().getInfo_id();
            TalkartStartUtil.startActivity(context,sysType,order_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除item
    public void delSystemMsg(final TalkartMessageBean bean, final TalkartSystemAdapter adapter, final int position) {
        // Each call replaces the listener, so the dialog acts on the bean, adapter and position of
        // the latest request. Only which == 0 deletes the message and removes the row, and every
        // choice dismisses the dialog.
        dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int which) {
                if(which==0){
                    TalkartSystemData.getInstance().messageDel(bean);
                    adapter.notifyItemRemoved(position);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
