/*
 * Backs the recent-emoji grid with a list of drawable names, newest first, kept in shared
 * preferences so it survives restarts. The constructor restores the list; if that throws, the grid
 * is hidden and the empty-hint text is shown. saveRecentlySmile moves a tapped name to the front,
 * caps the list at 20, refreshes the grid and writes the list back. The list shown is the saved
 * list followed by a delete cell.
 */
package com.galveria.talkart.hx.chatx.Expression;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.SharedPreferenceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RecentlySmileAdapter extends BaseAdapter {

    private Context context;
    /**
     * The items shown: saveBQFileList followed by delete_expression, or empty if restoring failed.
     */
    private List<String> bqFileList;
    /**
     * The persisted names, newest first, at most 20. It starts empty, so saving still works after
     * a failed restore.
     */
    List<String> saveBQFileList = new ArrayList<>();
    SharedPreferenceUtil sp;
    ExpandGridView gridView;
    TextView emptyText;
    //重新计算表情的高度
    AbsListView.LayoutParams layoutParams;

    public RecentlySmileAdapter(Context context, ExpandGridView gridView, TextView emptyText) {
        this.context = context;
        bqFileList = new ArrayList<>();
        sp = SharedPreferenceUtil.init(MyApplication.getInstance(), "smile", Context.MODE_APPEND);
        this.gridView = gridView;
        this.emptyText = emptyText;
        try {
            saveBQFileList = deSerialization("BQ");
            bqFileList.addAll(saveBQFileList);
            bqFileList.add("delete_expression");
        } catch (Exception e) {
            // When restoring throws, bqFileList stays empty and has no delete cell, so only the
            // hint shows until the first save.
            gridView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        //设置高
        layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 50));
    }

    @Override
    public int getCount() {
        return bqFileList.size();
    }

    @Override
    public Object getItem(int position) {
        return bqFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.row_expression, null);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_expression);

        String name = (String) getItem(position);
        iv.setImageResource(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
        // Every cell gets the same fixed 50dp height from the shared layoutParams.
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }

    //保存最近表情第一页
    public void saveRecentlySmile(String name) {
        gridView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);

        // Removing before inserting keeps the names unique. With [a, b, c], saving b gives [b, a,
        // c], and saving d gives [d, a, b, c].
        saveBQFileList.remove(name);//删除存在的表情
        saveBQFileList.add(0, name);//插入到头部

        bqFileList.clear();
        //最多存20个
        if (saveBQFileList.size() == 21) {
            saveBQFileList.remove(20);
        }
        bqFileList.addAll(saveBQFileList);
        bqFileList.add("delete_expression");

        this.notifyDataSetChanged();
        saveFriend("BQ", saveBQFileList);
    }


    //存储列表
    private void saveFriend(String tag, List<String> userList) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(userList);
            objectOutputStream.flush();
            // ISO-8859-1 maps each byte to one char and back, so the serialized bytes survive the
            // trip through a String. URL encoding then turns them into plain text for the
            // preference value.
            String string = URLEncoder.encode(byteArrayOutputStream.toString("ISO-8859-1"), "UTF-8");
            sp.put(tag, string);
            objectOutputStream.close();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //反序列化
    @SuppressWarnings("unchecked")
    private List<String> deSerialization(String tag) throws IOException, ClassNotFoundException, NullPointerException {

        // Reverses saveFriend: URL-decode, turn the chars back into the same bytes through
        // ISO-8859-1, then read the List. Any failure goes up to the constructor's catch.
        String string = URLDecoder.decode(sp.getString(tag), "UTF-8");
        ByteArrayInputStream bais = new ByteArrayInputStream(string.getBytes("ISO-8859-1"));
        ObjectInputStream objectInputStream = new ObjectInputStream(bais);
        List<String> list = (List<String>) objectInputStream.readObject();

        objectInputStream.close();
        bais.close();

        return list;
    }




}
