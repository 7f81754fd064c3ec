/*
 * Lists bank cards from a JSON array, one row per object, with the row background picked by the
 * card's "color" index. A long press hands the card id to the registered removal listener. A tap
 * opens the card info activity with the id, mobile number and both limits, using request code
 * 1230.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.wallet.TalkartBankcardInfoActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankcardAdapter extends RecyclerView.Adapter<BankcardHolder> {

    public Activity activity;
    private JSONArray data;
    /**
     * Six backgrounds for "color" values 0 to 5; values 2 and 5 share the same drawable, and any
     * other value throws ArrayIndexOutOfBoundsException at bind time.
     */
    int[] bankCardColor = {
            R.drawable.back_bank_card_item_bg1,
            R.drawable.back_bank_card_item_bg2,
            R.drawable.back_bank_card_item_bg3,
            R.drawable.back_bank_card_item_bg4,
            R.drawable.back_bank_card_item_bg5,
            R.drawable.back_bank_card_item_bg3
    };

    /**
     * Replaces the whole array and redraws every row; until it is first called the list is empty.
     */
    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public BankcardAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public BankcardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.layout_talkart_wallet_bankcard_item, null);
        return new BankcardHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BankcardHolder holder, int position) {
        // optJSONObject yields null for a non-object element, which makes the next line throw.
        JSONObject jsonObject = data.optJSONObject(position);
        final String id = jsonObject.optString("id");
        final String bankName = jsonObject.optString("bankname");
        String logo = jsonObject.optString("banklogo");
        String bankNo = jsonObject.optString("bankno");
        final String mobile_no = jsonObject.optString("mobile_no");
        final String single_limit = jsonObject.optString("single_limit");
        final String daily_limit = jsonObject.optString("daily_limit");
        String accountType = jsonObject.optString("account_type");
        // optInt gives 0 when "color" is missing or not numeric, which selects the first
        // background.
        int color = jsonObject.optInt("color");
        holder.rl_wallet_bankcard.setBackgroundResource(bankCardColor[color]);
        holder.iv_wallet_bankcard_logo.setImageURI(Uri.parse(logo));
        holder.tv_wallet_bankcard_name.setText(bankName);
        holder.tv_wallet_bankcard_type.setText(accountType);
        holder.tv_wallet_bankcard_number.setTypeface(Typeface.create("System",Typeface.BOLD));
        // Only the stored bankno is shown after three masked groups, e.g. "1234" displays as "****
        // **** **** 1234".
        holder.tv_wallet_bankcard_number.setText("**** **** **** " + bankNo);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // With no listener the press is left unconsumed by returning false.
                if (listener != null){
                    listener.bankCardRemove(id);
                    return true;
                }
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TalkartBankcardInfoActivity.class);
                intent.putExtra("cardId",id);
                intent.putExtra("mobile_no",mobile_no);
                intent.putExtra("single_limit",single_limit);
                intent.putExtra("daily_limit",daily_limit);
                activity.startActivityForResult(intent,1230);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data == null)
            return 0;
        else
            return data.length();
    }

    /**
     * Null until setBankCardRemoveListener is called; it is read at each long press, so it can be
     * set after rows are bound.
     */
    private BankCardRemoveListener listener;

    public void setBankCardRemoveListener(BankCardRemoveListener listener) {
        this.listener = listener;
    }

    public interface BankCardRemoveListener{
        public void bankCardRemove(String id);
    }

}
