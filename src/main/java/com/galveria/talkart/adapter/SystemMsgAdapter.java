/*
 * Shows one of the shared system, talkart or order message lists, chosen once in the constructor
 * by systemType. Each message's getMsgType is used directly as its view type. onCreateViewHolder
 * maps type 11 and types 2 to 4 to their own layouts and holders, and every other type gets the
 * one-layout holder. onBindViewHolder hands each holder itself and its message.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.data.TalkartMsgData;
import com.galveria.talkart.greendao.entity.TalkartMessageBean;
import com.galveria.talkart.recyclerviewholder.SystemMsgBeanViewHolder;
import com.galveria.talkart.recyclerviewholder.SystemMsgFourViewHolder;
import com.galveria.talkart.recyclerviewholder.SystemMsgOneTextViewHolder;
import com.galveria.talkart.recyclerviewholder.SystemMsgOneViewHolder;
import com.galveria.talkart.recyclerviewholder.SystemMsgThreeViewHolder;
import com.galveria.talkart.recyclerviewholder.SystemMsgTwoViewHolder;

import java.util.ArrayList;

public class SystemMsgAdapter extends RecyclerView.Adapter<SystemMsgBeanViewHolder> {

    private ArrayList<TalkartMessageBean> list;
    private Activity context;

    public SystemMsgAdapter(Activity context, String systemType) {

        this.context = context;
        // The list comes from the TalkartMsgData singleton and is read by position for count, type
        // and binding.
        if(systemType.equals(TalkartMessageBean.SYS_TYPE_SYSTEM)) {
            list = TalkartMsgData.getInstance().getSystemData();
        }else if(systemType.equals(TalkartMessageBean.SYS_TYPE_TALKART)) {
            list = TalkartMsgData.getInstance().getTalkartData();
        }else if(systemType.equals(TalkartMessageBean.SYS_TYPE_ORDER)) {
            list = TalkartMsgData.getInstance().getOrderData();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returned unchanged, so the values tested in onCreateViewHolder are message types.
        int type = list.get(position).getMsgType();
        return type;
    }

    @Override
    public void onBindViewHolder(SystemMsgBeanViewHolder holder, int position) {
        holder.setData(holder, list.get(position));
    }

    @Override
    public SystemMsgBeanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        SystemMsgBeanViewHolder viewHolder;
        View v;
        // Type 1 has no branch of its own and, like any unmatched type, falls to the final layout;
        // every holder gets null as its third argument.
        if (viewType == 11) {
            v = LayoutInflater.from(context).inflate(R.layout.item_system_msg_one_text, null);
            viewHolder = new SystemMsgOneTextViewHolder(v, context, null);
        } else if (viewType == 2) {
            v = LayoutInflater.from(context).inflate(R.layout.item_system_msg_two, null);
            viewHolder = new SystemMsgTwoViewHolder(v, context, null);
        } else if (viewType == 3) {
            v = LayoutInflater.from(context).inflate(R.layout.item_system_msg_three, null);
            viewHolder = new SystemMsgThreeViewHolder(v, context, null);
        } else if (viewType == 4) {
            v = LayoutInflater.from(context).inflate(R.layout.item_system_msg_four, null);
            viewHolder = new SystemMsgFourViewHolder(v, context, null);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_system_msg_one, null);
            viewHolder = new SystemMsgOneViewHolder(v, context, null);
        }
        return viewHolder;
    }
}
