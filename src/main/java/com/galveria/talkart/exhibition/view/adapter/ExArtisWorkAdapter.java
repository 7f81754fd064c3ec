/*
 * Shows each entry of a list of string maps as a single image tile and opens a detail screen when
 * a tile is tapped. onBindViewHolder loads the tile's picture and sets the tile's width from the
 * entry's width and height against a fixed reference height. It then installs a click listener
 * that picks the target activity from the entry's info_type value.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.auction.view.activity.AuctionInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionLabelActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Map;

public class ExArtisWorkAdapter extends RecyclerView. Adapter<ExArtisWorkAdapter. ExArtisWorkViewHolder> {
    private Context context;
    private List<Map<String,String>> data;

    private int imageMaxHeight;
    String id,name;


    public ExArtisWorkAdapter(Context context, List<Map<String,String>> data ,String id,String name){
        this.context = context;
        this.data = data;
        // The pixel size of 150 dp is computed once here and serves as the reference height that
        // onBindViewHolder scales every tile's width against.
        imageMaxHeight = DensityUtils.dip2px(context, 150);
        this.id = id;
        this.name =name;
    }

    @Override
    public ExArtisWorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of layout_image must be a SimpleDraweeView, or this cast throws
        // ClassCastException.
        return new ExArtisWorkViewHolder((SimpleDraweeView) LayoutInflater.from(context).
                inflate(R.layout.layout_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ExArtisWorkViewHolder holder, int position) {
        // Each entry is read by string key: "picture", "width" and "height" when binding, and "id"
        // and "info_type" when the tile is clicked.
        final Map<String,String> map = data.get(position);
        String id = map.get("id");
        String works_type = map.get("type");
        String picture = map .get("picture");
        String width = map.get("width");
        String height = map.get("height");
        try {
            int w = Integer.valueOf(width);
            int h = Integer.valueOf(height);
            // The multiplication runs before the division so integer math keeps precision. With
            // imageMaxHeight 300, an 800×600 picture gets a width of 300*800/600 = 400.
            holder.draweeView.getLayoutParams().width=imageMaxHeight*w/h;
            holder.draweeView.setImageURI(Uri.parse(picture));
        } catch (Exception e){
            holder.draweeView.setImageURI(Uri.parse(""));
        }


        holder.draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map != null){
                    String id = map.get("id");
                    // info_type is parsed on every click. If it is missing or non-numeric,
                    // Integer.valueOf throws, and nothing here catches it.
                    int type = Integer.valueOf(map.get("info_type"));
                    Intent intent = new Intent();
                    // 117 and 116 open ExhibitionInfoActivity, and 24 AuctionInfoActivity, with the
                    // id under "exhcid". The other work types use "id".
                    switch (type){
                        case 117:
                            intent.setClass(context , ExhibitionInfoActivity.class);
                            intent.putExtra("exhcid",id);
                            break;
                        default:
                            // Every other info_type is sorted in this second switch. The listed
                            // work types all open TalkartInfoActivity.
                            switch (type){
                                case 1:
                                case 2:
                                case 3:
                                case 6:
                                case 7:
                                case 10:
                                case 11:
                                    intent.setClass(context , TalkartInfoActivity.class);
                                    // NEW_TASK lets startActivity work from a non-Activity
                                    // context. CLEAR_TOP finishes any activities above an existing
                                    // TalkartInfoActivity in the task.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("id",id);
                                    break;
                                case 116:
                                    intent.setClass(context , ExhibitionInfoActivity.class);
                                    intent.putExtra("exhcid",id);
                                    break;
                                case 24:
                                    intent.setClass(context , AuctionInfoActivity.class);
                                    intent.putExtra("exhcid",id);
                                    break;
                                default:
                                    // For an info_type not listed here, the listener returns
                                    // before startActivity, so the tap does nothing.
                                    return;

                            }
                            break;
                    }
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // data must not be null, because it is read directly on every call.
        return data.size();
    }

    class ExArtisWorkViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView draweeView;


        public ExArtisWorkViewHolder(SimpleDraweeView itemView) {
            super(itemView);
            this.draweeView = itemView;

            draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context , ExhibitionLabelActivity.class);
                    intent.putExtra("artistName" , name);
                    intent.putExtra("artistId" , id);
                    context.startActivity(intent);
                }
            });
        }
    }

}
