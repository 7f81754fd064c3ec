/*
 * Lists the artists and organizations of one exhibition; each entry is a map with id, type, logo
 * and name keys. With more than four entries the adapter adds one trailing row that shows a "more"
 * view; tapping it opens ExArtistListActivity with the exhibition id. Otherwise there is exactly
 * one row per entry. Tapping an ordinary row opens the organization page when type is
 * "organization" and the artist page for any other type; both pass the id under the key "artist".
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.view.activity.ExArtistListActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionArtistInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionOrgInfoActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Map;

public class ExFieldAuthorAdapter extends RecyclerView.Adapter<ExFieldAuthorAdapter.FieldAuthorHolder> {

    private List<Map<String,String>> authorList;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Exhibition id; only the trailing "more" row uses it.
     */
    String exId;

    public ExFieldAuthorAdapter(Activity activity, List<Map<String, String>> authorList, String exId) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.authorList = authorList;
        this.exId=exId;
    }

    @NonNull
    @Override
    public FieldAuthorHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FieldAuthorHolder(inflater.inflate(R.layout.layout_ex_field_author_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull FieldAuthorHolder holder, int i) {
         if (authorList==null){
             return;
         }
        // This branch runs only when getItemCount added the extra row. With 6 entries, positions 0
        // to 5 are entries and position 6 is this row.
        if (i == authorList.size()) {
            // 最后一项
            holder.tv_ex_field_author_item_more.setVisibility(View.VISIBLE);
            holder.tv_ex_field_author_item_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ExArtistListActivity.class);
                    intent.putExtra("exId",exId);
                    activity.startActivity(intent);
                }
            });
            // The name is cleared because a recycled holder may have shown an entry before.
            holder.tv_ex_field_author_item_name.setText("");
            return;
        }
        // The "more" view is hidden again because this holder may have been the trailing row
        // earlier.
        holder.tv_ex_field_author_item_more.setVisibility(View.GONE);
        Map<String, String> map = authorList.get(i);

        String id = map.get("id");
        String type = map.get("type");
        String logo = map.get("logo");
        String name = map.get("name");
        // 头像
        if (logo!=null&&!TextUtils.isEmpty(logo)){
            holder.iv_ex_field_author_item_pic.setImageURI(Uri.parse(logo));
        }

        holder.tv_ex_field_author_item_name.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than "organization", including unknown values, opens the artist
                // page.
                if (type.equals("organization")) {
                    Intent intent=new Intent(activity, ExhibitionOrgInfoActivity.class);
                    intent.putExtra("artist",id);
                    activity.startActivity(intent);
                }else{
                    Intent intent =new Intent(activity, ExhibitionArtistInfoActivity.class);
                    intent.putExtra("artist",id);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (authorList != null) {
            // Five or more entries get the extra row: 4 entries give 4 rows, while 5 entries give
            // 6 rows.
            if (authorList.size() >4) {
                return authorList.size()+1;
            } else {
                return authorList.size();
            }
        } else {
            return 0;
        }
    }

    public class FieldAuthorHolder extends  RecyclerView.ViewHolder{

        SimpleDraweeView iv_ex_field_author_item_pic;
        TextView tv_ex_field_author_item_name;
        TextView tv_ex_field_author_item_more;

        public FieldAuthorHolder(@NonNull View itemView) {
            super(itemView);
            DensityUtils.applyFont(activity,itemView);
            iv_ex_field_author_item_pic = itemView.findViewById(R.id.iv_ex_field_author_item_pic);
            tv_ex_field_author_item_name = itemView.findViewById(R.id.tv_ex_field_author_item_name);
            tv_ex_field_author_item_more = itemView.findViewById(R.id.tv_ex_field_author_item_more);

        }
    }
}
