/*
 * Backs a friend list with two copies of the friend data: friendBeanList holds everything passed
 * to resetData, and showFriendBeanList holds the rows currently shown, which the filter replaces
 * with its matches. getView draws each row. Depending on type, it shows a section header when a
 * row's province (type 1) or header character (type 2) differs from the row above, so rows must
 * already be sorted by that key for each group to get one header. getPositionForSection uses the
 * same key to find the first row starting with a given letter, and getFilter narrows the shown
 * rows by a text query.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class PaintFriendCircleAdapter extends BaseAdapter implements
        SectionIndexer, Filterable {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Full data set. The filter always starts from this list, so a new query never narrows an
     * earlier filter result.
     */
    private ArrayList<FriendBean> friendBeanList = new ArrayList<FriendBean>();
    /**
     * Rows the adapter reports and draws. getCount, getItem and the header comparisons in getView
     * all read this list, not friendBeanList.
     */
    private ArrayList<FriendBean> showFriendBeanList = new ArrayList<FriendBean>();
    /**
     * Selects the grouping key: 1 for province, 2 for header character. Any other value leaves the
     * group header as the recycled view had it.
     */
    public int type;
    ArrayFilter filter;

    public PaintFriendCircleAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return showFriendBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return showFriendBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Copies the new list into both lists, so any active filter result is dropped and all rows
     * show again. A null list leaves the adapter empty, and this method does not call
     * notifyDataSetChanged itself.
     */
    public void resetData(ArrayList<FriendBean> list, int type) {
        this.type = type;
        this.friendBeanList.clear();
        this.showFriendBeanList.clear();
        if (list != null) {
            this.friendBeanList.addAll(list);
            this.showFriendBeanList.addAll(list);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View v;
        if (convertView == null) {
            vh = new ViewHolder();
            v = mInflater.inflate(R.layout.item_paint_friend_circle, null);
            vh.group = (TextView) v.findViewById(R.id.tv_group);
            vh.name = (TextView) v.findViewById(R.id.tv_name);
            vh.headPic = (SimpleDraweeView) v.findViewById(R.id.iv_avatar);
            vh.ivDivider = (ImageView) v.findViewById(R.id.iv_divider);
            vh.rl_item = (RelativeLayout) v.findViewById(R.id.rl_headPic);
            vh.tv_feed = (TextView) v.findViewById(R.id.tv_feed);
            vh.iv_real = (ImageView) v.findViewById(R.id.iv_real);
            v.setTag(vh);
        } else {
            v = convertView;
            vh = (ViewHolder) v.getTag();
        }
        FriendBean fb = (FriendBean) getItem(position);
        // For type 1, rows with provinces Hebei, Hebei, Henan show a header above rows 0 and 2
        // only, because row 1 has the same province as row 0.
        if (type == 1) {
            if (position == 0) {
                vh.group.setVisibility(View.VISIBLE);
                vh.group.setText(fb.getProvince());
            } else if (position > 0) {
                // A null province at a position above 0 takes neither branch, so the header keeps
                // whatever visibility the recycled view had.
                if (fb.getProvince() != null) {
                    if (!fb.getProvince().equals(
                            showFriendBeanList.get(position - 1).getProvince())) {
                        vh.group.setVisibility(View.VISIBLE);
                        vh.group.setText(fb.getProvince());
                    } else {
                        vh.group.setVisibility(View.GONE);
                    }
                }
            } else {
                vh.group.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            if (position == 0) {
                vh.group.setVisibility(View.VISIBLE);
                vh.group.setText(fb.getHeaderChar());
            } else if (position > 0) {
                if (fb.getHeaderChar() != null) {
                    if (!fb.getHeaderChar().equals(
                            showFriendBeanList.get(position - 1).getHeaderChar())) {
                        vh.group.setText(fb.getHeaderChar());
                        vh.group.setVisibility(View.VISIBLE);
                    } else {
                        vh.group.setVisibility(View.GONE);
                    }
                }
            } else {
                vh.group.setVisibility(View.GONE);
            }
        }
        // A non-empty remark takes priority over the nickname as the displayed name.
        if (fb.getRemark() != null && !TextUtils.isEmpty(fb.getRemark())) {
            vh.name.setText(fb.getRemark());
        } else {
            vh.name.setText(fb.getNickname());
        }
        vh.name.setTextColor(TalkartColorUtil.getColorByString(mContext,
                fb.getColor(), R.color.shuohua_gray_1));
        // Only the exact string "1" shows the feed label; null or any other value hides it.
        if (fb != null && "1".equals(fb.getIsfeed())) {
            vh.tv_feed.setVisibility(View.VISIBLE);
        } else {
            vh.tv_feed.setVisibility(View.GONE);
        }

        // The tag is set from getPic() one line earlier, so the check passes whenever getPic() is
        // non-null. The avatar is loaded from the URL PathUtil.getUrlPath150 builds.
        vh.headPic.setTag(fb.getPic());
        if (vh.headPic.getTag() != null
                && vh.headPic.getTag().equals(fb.getPic())) {
            vh.headPic.setImageURI(Uri.parse(PathUtil.getUrlPath150(fb
                    .getPic())));
        }
        // The verified badge is hidden for a null, empty or "0" value and shown for any other
        // value.
        if (fb.getReal() == null || TextUtils.isEmpty(fb.getReal())
                || fb.getReal().equals("0")) {
            vh.iv_real.setVisibility(View.GONE);
        } else {
            vh.iv_real.setVisibility(View.VISIBLE);
        }
        DensityUtils.applyFont(mContext, v);
        return v;
    }

    /**
     * Splices addStr in place of the last slash. For str "a/b.jpg" and addStr "s_", before is "a"
     * and after is "b.jpg", giving "as_b.jpg". A null or empty str returns "", and a non-empty str
     * with no slash makes substring(0, -1) throw StringIndexOutOfBoundsException.
     */
    public String getResultString(String str, String addStr) {
        String data = "";
        if (str != null && !str.equals("")) {
            String before = str.substring(0, str.lastIndexOf("/"));
            String after = str.substring(str.lastIndexOf("/") + 1, str.length());
            data = before + addStr + after;
        }

        return data;
    }

    class ViewHolder {
        TextView group;
        TextView name;
        SimpleDraweeView headPic;
        ImageView ivDivider;
        RelativeLayout rl_item;
        TextView tv_feed;
        ImageView iv_real;

    }

    /**
     * Scans the shown rows for the first whose upper-cased key starts with the character whose
     * code equals section; for example, section 'H' (72) matches a row with province "hebei". A
     * null or empty key throws inside the try, is logged and skipped. The method returns -1 when
     * no row matches.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < showFriendBeanList.size(); i++) {
            try {
                String fb = type == 1 ? showFriendBeanList.get(i).getProvince()
                        .toUpperCase() : showFriendBeanList.get(i)
                        .getHeaderChar().toUpperCase();
                char f = fb.charAt(0);
                if (f == section) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    public interface PaintFriendCircleItemClick {
        public void headPictureClick(int position, int childPosition, View view);
    }

    /**
     * Creates the filter on first use and returns the same instance on later calls.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ArrayFilter();
        }
        return filter;
    }

    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // A null or empty query restores a copy of every friend.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<FriendBean> list = new ArrayList<FriendBean>(
                        friendBeanList);
                results.values = list;
                results.count = list.size();
            } else {
                // This matches substrings anywhere, not only prefixes, against nickname, province
                // and city. The query and the fields are lower-cased, and each of the three must be
                // non-null.
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<FriendBean> values = new ArrayList<FriendBean>(
                        friendBeanList);
                ArrayList<FriendBean> valueCopy = new ArrayList<FriendBean>();
                for (FriendBean value : values) {
                    if (value.getNickname().toLowerCase().contains(prefixString) ||value.getProvince().toLowerCase().contains(prefixString) || value.getCity().toLowerCase().contains(prefixString)) {
                        valueCopy.add(value);
                    }
                }

                results.values = valueCopy;
                results.count = valueCopy.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the main thread and swaps in the result list as the shown rows. An empty
            // result invalidates the data set instead of reporting a change.
            showFriendBeanList = (ArrayList<FriendBean>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
