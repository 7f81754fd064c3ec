/*
 * Feeds an emoji grid where each item is a drawable resource name. getView loads the drawable with
 * that name from the app package into the row's ImageView, and it reuses a recycled row when one
 * is given.
 */
package com.galveria.talkart.hx.chatx.Expression;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galveria.talkart.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds its own list filled by addAll, so later adds or removes on the caller's list do not
     * change the grid.
     */
    List<String> list = new ArrayList<String>();

    public ExpressionAdapter(Context context, List<String> list){
        this.context=context;
        this.list.addAll(list);
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=View.inflate(context, R.layout.row_expression, null);
        }
        ImageView iv=(ImageView) convertView.findViewById(R.id.iv_expression);

        String name=(String) getItem(position);
        // getIdentifier resolves the name at runtime, so each entry, including the
        // delete_expression cell added by the page builder, must match a drawable file name
        // exactly.
        iv.setImageResource(context.getResources().getIdentifier(name,"drawable", context.getPackageName()));
        return convertView;
    }

}
