/*
 * Shows address entries in three row kinds chosen by each model's type string. "1" becomes a plain
 * text header, "2" uses the current-item layout, and any other value uses the sort-item layout;
 * both of these share one holder that fills the image, names and number. setData copies the given
 * list into the adapter's own list and redraws everything, while a null list is ignored and the
 * old rows stay. Clicks on non-header rows pass their model to the listener set through
 * setExAddressOnItemClick. The listener is read at click time, so it can be set after binding.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.exmodel.ExAddressModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ExhibitionAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    LayoutInflater inflater;
    private ArrayList<ExAddressModel> data;
    private ExAddressOnItemClick itemClick;

    public ExhibitionAddressAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the adapter.
     */
    public void setData(ArrayList<ExAddressModel> list) {
        if (list != null) {
            data.clear();
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        String type = data.get(position).getType();
        int intype = 0;
        // Example: type "2" returns 2 and picks the current-item layout, while "3" falls through
        // to 0 and the sort-item layout.
        if (type.equals("1")) {
            intype =1;
        } else if (type.equals("2")) {
            intype = 2;
        }
        return intype;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // The header row is a bare TextView built in code, which is what lets
                // ExAddressSortHolder cast itemView straight to TextView.
                View view = new TextView(context);
                return new ExAddressSortHolder(view);
            case 2:
                view = inflater.inflate(R.layout.layout_ex_address_current_item, null);
                return new ExAddressItemHolder(view);
            default:
                view = inflater.inflate(R.layout.layout_ex_address_sort_item, null);
                return new ExAddressItemHolder(view);
            }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class, not view type, because type 2 and the default both produce
        // ExAddressItemHolder.
        if (holder instanceof ExAddressSortHolder) {
            ((ExAddressSortHolder) holder).setData(data.get(position));
        } else {
            ((ExAddressItemHolder) holder).setData(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ExAddressSortHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ExAddressSortHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            // The plain float overload takes scaled pixels, so this is 14 sp.
            textView.setTextSize(14);
            textView.setTextColor(ContextCompat.getColor(context, R.color.shuohua_gray_2));
        }

        public void setData(final ExAddressModel o) {
            textView.setText(o.getName());
        }
    }

    class ExAddressItemHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows ViewHolder.itemView but holds the same view passed to the constructor.
         */
        View itemView;
        private TextView iv_ex_address_item_cityname;
        private TextView iv_ex_address_item_citypy;
        private SimpleDraweeView iv_ex_address_item_img;
        private TextView iv_ex_address_item_number;
        private TextView iv_ex_address_item_type;

        public ExAddressItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initView();
        }

        private void initView() {
            iv_ex_address_item_img = (SimpleDraweeView) itemView.findViewById(R.id.iv_ex_address_item_img);
            iv_ex_address_item_cityname = (TextView) itemView.findViewById(R.id.iv_ex_address_item_cityname);
            iv_ex_address_item_citypy = (TextView) itemView.findViewById(R.id.iv_ex_address_item_citypy);
            iv_ex_address_item_number = (TextView) itemView.findViewById(R.id.iv_ex_address_item_number);
            iv_ex_address_item_type = (TextView) itemView.findViewById(R.id.iv_ex_address_item_type);
        }

        public void setData(final ExAddressModel o) {
            String cityname = o.getName();
            String citypy = o.getHonnr();
            String img = o.getLogo();
            String number = o.getNumber();
            // A null logo clears the image.
            if (img != null) {
                iv_ex_address_item_img.setImageURI(Uri.parse(img));
            } else {
                // The cast selects the Uri overload, since a bare null would be ambiguous between
                // setImageURI(Uri) and setImageURI(String).
                iv_ex_address_item_img.setImageURI((Uri) null);
            }
            iv_ex_address_item_cityname.setText(cityname);
            iv_ex_address_item_citypy.setText(citypy);
            iv_ex_address_item_number.setText(number);
            // A new listener is set on every bind so it captures the model of the row's current
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.onItemClick(o);
                    }
                }
            });
        }
    }

    public void setExAddressOnItemClick(ExAddressOnItemClick o) {
        this.itemClick = o;
    }

    /**
     * Receives the model of the clicked non-header row.
     */
    public interface ExAddressOnItemClick {
        void onItemClick(ExAddressModel cut);
    }
}
