/*
 * Shows a list of exhibition entries, each a map of string keys, where a row is either an
 * organization or an artist. The adapter inflates item_artist_list rows and passes each map to its
 * holder's setData. setData fills the matching block, hides the other one, and sets a row click
 * that opens the organization or artist info screen with the map's "id". A group title shows on
 * the first row and on any row whose "title" differs from the previous row's, so entries that
 * share a title must sit next to each other in the list.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.view.activity.ExhibitionArtistInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionOrgInfoActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Map;

public class ExArtistListAdapter  extends RecyclerView.Adapter< ExArtistListAdapter.ExArtisHolder>{
     /**
      * Stored by reference, not copied, and read by the holders to compare each row's title with
      * the previous entry's, so the adapter and its holders share this list.
      */
     List<Map<String,String>> list;
     private Context context;
    public ExArtistListAdapter(Context context,List<Map<String,String>> data) {
        this.context = context;
        this.list = data;
    }

    @Override
    public  ExArtisHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_artist_list,parent,false);
        return new  ExArtisHolder(view,context);
    }
    @Override
    public void onBindViewHolder( ExArtisHolder holder, int position) {
        holder.setData(list.get(position));
    }
    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return  list==null?0:list.size();
    }



    /**
     * An inner, non-static class, so setData can read the adapter's list when it checks the
     * previous entry's title.
     */
    public class  ExArtisHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_ex_artis_title)
        TextView tv_ex_artis_title;
        @BindView(R.id.iv_ex_artis_org_logo)
        SimpleDraweeView ivExArtisOrgLogo;
        @BindView(R.id.tv_ex_artis_org_name)
        TextView tvExArtisOrgName;
        @BindView(R.id.tv_ex_artis_org_address)
        TextView tvExArtisOrgAddress;
        @BindView(R.id.rl_ex_artis_org)
        RelativeLayout rlExArtisOrg;
        @BindView(R.id.iv_ex_artis_logo)
        SimpleDraweeView ivExArtisLogo;
        @BindView(R.id.tv_ex_artis_name)
        TextView tvExArtisName;
        @BindView(R.id.rl_ex_artis)
        RelativeLayout rlExArtis;
        private   Context  context;
        public  ExArtisHolder(View view,Context context) {
            super(view);
            this.context = context;
            // Binding must happen before setData runs, because setData uses all eight bound
            // fields.
            ButterKnife.bind(this, view);
            DensityUtils.applyFont(context,view);
        }
        public void setData(Map<String,String> map){
            // A null map returns early and leaves whatever the recycled holder showed last.
            if (map == null) return;
            final String title = map.get("title");
            // Example: titles A, A, B give row 0 showing A, row 1 hiding its title because it
            // matches row 0, and row 2 showing B.
            if (getAdapterPosition() ==0){
                tv_ex_artis_title.setVisibility(View.VISIBLE);
                tv_ex_artis_title.setText(title);
            }else {
                tv_ex_artis_title.setText(title);
                // The previous entry must have a "title" value, since equals is called on it.
                String  tit = list.get(getAdapterPosition()-1).get("title");
                if (tit.equals(title)){
                    tv_ex_artis_title.setVisibility(View.GONE);
                }else {
                    tv_ex_artis_title.setVisibility(View.VISIBLE);
                }
            }
            String type = map.get("type");
            final String logo = map.get("logo");
            String name = map.get("name");
            final String id = map.get("id");
            //organization
            if (type.equals("organization")){
                rlExArtisOrg.setVisibility(View.VISIBLE);
                rlExArtis.setVisibility(View.GONE);
                tvExArtisOrgName.setText(name);
                // A null logo skips the image update, so the view keeps its previous image.
                if (logo != null){
                    ivExArtisOrgLogo.setImageURI(Uri.parse(logo));
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ExhibitionOrgInfoActivity.class);
                        // Both branches pass the id under the key "artist", including the
                        // organization screen.
                        intent.putExtra("artist",id);
                        context.startActivity(intent);
                    }
                });
            }else if (type.equals("artist")){
                rlExArtisOrg.setVisibility(View.GONE);
                rlExArtis.setVisibility(View.VISIBLE);
                tvExArtisName.setText(name);
                if (logo != null){
                    ivExArtisLogo.setImageURI(Uri.parse(logo));
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ExhibitionArtistInfoActivity.class);
                        intent.putExtra("artist",id);
                        context.startActivity(intent);
                    }
                });
            }

        }
    }



}
