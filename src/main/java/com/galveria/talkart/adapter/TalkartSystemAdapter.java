/*
 * Shows one category of message beans in a RecyclerView. The constructor picks the source list
 * once from TalkartSystemData by the sysType string. After that, each item's row layout comes from
 * its message type: getItemViewType gives RecyclerView the bean's msgType, and RecyclerView passes
 * it back to onCreateViewHolder to choose one of five holder classes. onBindViewHolder then lets
 * the holder fill itself from the bean, and every holder receives the activity and this adapter.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.data.TalkartSystemData;
import com.galveria.talkart.greendao.entity.TalkartMessageBean;
import com.galveria.talkart.recyclerviewholder.SystemMsgBeanViewHolder;
import com.galveria.talkart.recyclerviewholder.SystemMsgFourViewHolder;
import com.galveria.talkart.recyclerviewholder.SystemMsgOneTextViewHolder;
import com.galveria.talkart.recyclerviewholder.SystemMsgOneViewHolder;
import com.galveria.talkart.recyclerviewholder.SystemMsgThreeViewHolder;
import com.galveria.talkart.recyclerviewholder.SystemMsgTwoViewHolder;

import java.util.ArrayList;

public class TalkartSystemAdapter extends RecyclerView.Adapter<SystemMsgBeanViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Holds the list reference returned by TalkartSystemData; no branch assigns it when sysType
     * matches none of the three constants.
     */
    ArrayList<TalkartMessageBean> list;

    public TalkartSystemAdapter(Activity activity, String sysType) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // equals is called on sysType itself, so sysType must be non-null; the branches are
        // exclusive and checked in order.
        if (sysType.equals(TalkartMessageBean.SYS_TYPE_SYSTEM)){
            list = TalkartSystemData.getInstance().getSystemData();
        }else if (sysType.equals(TalkartMessageBean.SYS_TYPE_TALKART)){
            list = TalkartSystemData.getInstance().getTalkartData();
        }else if (sysType.equals(TalkartMessageBean.SYS_TYPE_ORDER)){
            list = TalkartSystemData.getInstance().getOrderData();
        }
    }

    @Override
    public int getItemViewType(int position) {
        TalkartMessageBean systemMsgBean = list.get(position);
        // msgType is used unchanged as the view type, so its values must match the codes tested in
        // onCreateViewHolder.
        return systemMsgBean.getMsgType();
    }

    @Override
    public void onBindViewHolder(SystemMsgBeanViewHolder holder, int position) {
        // The holder is passed itself as the first argument, together with the bean at this
        // position.
        holder.setData(holder,list.get(position));
    }

    @Override
    public SystemMsgBeanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 11 gets the text-only variant of layout one, and 2, 3 and 4 get their own layouts;
        // any other value, 1 included, falls to the else branch.
        if (viewType == 11) {
            View view = inflater.inflate(R.layout.item_system_msg_one_text, null);
            return new SystemMsgOneTextViewHolder(view, activity,TalkartSystemAdapter.this);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_system_msg_two, null);
            return new SystemMsgTwoViewHolder(view, activity,TalkartSystemAdapter.this);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.item_system_msg_three, null);
            return new SystemMsgThreeViewHolder(view, activity,TalkartSystemAdapter.this);
        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.item_system_msg_four, null);
            return new SystemMsgFourViewHolder(view, activity,TalkartSystemAdapter.this);
        }else {
            View view = inflater.inflate(R.layout.item_system_msg_one, null);
            return new SystemMsgOneViewHolder(view, activity,TalkartSystemAdapter.this);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
