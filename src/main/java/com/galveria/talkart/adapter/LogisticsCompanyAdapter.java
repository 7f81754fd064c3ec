/*
 * Shows a searchable, grouped list of logistics companies, where each row is a string map read by
 * the keys id, name, group, logo and pinyin. setData fills originalList, which always holds the
 * full data, and copies it into arrayList, which holds the rows on screen. LogisticsFilter
 * rebuilds arrayList from originalList for each query. onBindViewHolder shows a group header only
 * where the group changes from the row above. Tapping a row hands the company name back to the
 * host activity and closes it.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

public class LogisticsCompanyAdapter extends RecyclerView.Adapter<LogisticsCompanyAdapter.LogisticsCompanyViewHolder> implements Filterable, SectionIndexer {

    /**
     * The host activity is used for inflating rows, applying fonts, and returning the picked name
     * through setResult and finish.
     */
    private Activity activity;
    private ArrayList<HashMap<String, String>> arrayList;
    /**
     * Filtering always reads originalList, so each new query searches the full data rather than
     * narrowing the previous result.
     */
    private ArrayList<HashMap<String, String>> originalList;
    private LogisticsFilter logisticsFilter;

    public LogisticsCompanyAdapter(Activity activity) {
        this.activity = activity;
        logisticsFilter = new LogisticsFilter();
        arrayList = new ArrayList<>();
        originalList = new ArrayList<>();
    }

    /**
     * Copies the rows into the adapter's own lists, so a null argument empties the adapter. Any
     * active filter result is replaced by the full list.
     */
    public void setData(ArrayList<HashMap<String, String>> list) {
        originalList.clear();
        if (list != null) {
            originalList.addAll(list);
        }
        arrayList.clear();
        arrayList.addAll(originalList);
        notifyDataSetChanged();
    }

    @Override
    public LogisticsCompanyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_logistics_company, null);
        LogisticsCompanyViewHolder logisticsCompanyViewHolder = new LogisticsCompanyViewHolder(view);
        return logisticsCompanyViewHolder;
    }

    @Override
    public void onBindViewHolder(LogisticsCompanyViewHolder logisticsCompanyViewHolder, int i) {
        HashMap<String, String> hashMap = arrayList.get(i);
        String id = hashMap.get("id");
        String name = hashMap.get("name");
        String group = hashMap.get("group");
        String logo = hashMap.get("logo");

        // An empty or null logo hides the image view instead of loading a blank URI. Both branches
        // set visibility because row views are recycled.
        if (TextUtils.isEmpty(logo)) {
            logisticsCompanyViewHolder.iv_logistics_company_logo.setVisibility(View.GONE);
        } else {
            logisticsCompanyViewHolder.iv_logistics_company_logo.setVisibility(View.VISIBLE);
            logisticsCompanyViewHolder.iv_logistics_company_logo.setImageURI(Uri.parse(logo));
        }
        logisticsCompanyViewHolder.tv_logistics_company_name.setText(name);
        // A header appears at the first row and wherever a row's group differs from the previous
        // row's. For groups A, A, B, headers show at positions 0 and 2 and are hidden at 1.
        if (i == 0) {
            logisticsCompanyViewHolder.tv_logistics_company_group.setText(group);
            logisticsCompanyViewHolder.tv_logistics_company_group.setVisibility(View.VISIBLE);
        } else {
            if (!arrayList.get(i - 1).get("group").equals(group)) {
                logisticsCompanyViewHolder.tv_logistics_company_group.setText(group);
                logisticsCompanyViewHolder.tv_logistics_company_group.setVisibility(View.VISIBLE);
            } else {
                logisticsCompanyViewHolder.tv_logistics_company_group.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int i) {
        // Scans originalList, not the filtered rows, for the first row whose group starts with the
        // character whose code equals i; for example, i = 65 matches a group starting with 'A'. A
        // row whose lookup throws is logged and skipped, and -1 means no match.
        for (int j = 0; j < originalList.size(); j++) {
            try {
                String name = originalList.get(j).get("group");
                char c = name.charAt(0);
                if (c == i) {
                    return j;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public Filter getFilter() {
        return logisticsFilter;
    }

    public class LogisticsCompanyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_logistics_company_group;
        SimpleDraweeView iv_logistics_company_logo;
        TextView tv_logistics_company_name;

        public LogisticsCompanyViewHolder(View itemView) {
            super(itemView);

            DensityUtils.applyFont(activity, itemView);

            tv_logistics_company_group = itemView.findViewById(R.id.tv_logistics_company_group);
            iv_logistics_company_logo = itemView.findViewById(R.id.iv_logistics_company_logo);
            tv_logistics_company_name = itemView.findViewById(R.id.tv_logistics_company_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position indexes the current arrayList, so a tap on a filtered list
                    // returns the name of the filtered row shown.
                    int position = getPosition();
                    HashMap<String, String> hashMap = arrayList.get(position);

                    String name = hashMap.get("name");
                    Intent intent = new Intent();
                    intent.putExtra("logistics_name", name);
                    // The caller reads the name from the extra "logistics_name" under result code
                    // 100.
                    activity.setResult(100, intent);
                    activity.finish();
                }
            });
        }
    }

    public class LogisticsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            ArrayList<HashMap<String, String>> filtered = new ArrayList<>();
            // A null or empty query restores every row from originalList.
            if (null == charSequence || 0 == charSequence.length()) {
                filtered.addAll(originalList);
                results.count = filtered.size();
            } else {
                // The query is lowercased once. name is compared against that lowercased text as
                // is, while pinyin is also lowercased, so the query "Shun" becomes "shun" and
                // matches the pinyin "ShunFeng".
                String prefixString = charSequence.toString().toLowerCase();

                for (int i = 0; i < originalList.size(); i++) {
                    String name = originalList.get(i).get("name");
                    String pinyin = originalList.get(i).get("pinyin");
                    if (name.contains(prefixString) || pinyin.toLowerCase().contains(prefixString.toLowerCase())) {
                        filtered.add(originalList.get(i));
                    }
                }
                results.count = filtered.size();
            }
            results.values = filtered;
            return results;
        }

        /**
         * performFiltering builds the matching rows into results.values; they replace arrayList
         * here on the UI thread before the refresh.
         */
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            arrayList = (ArrayList<HashMap<String, String>>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
