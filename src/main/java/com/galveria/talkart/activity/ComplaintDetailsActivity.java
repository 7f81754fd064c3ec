/*
 * Shows a list of complaints passed in through the intent as serialized maps and opens the profile
 * of a complainant when their row is tapped. `init` reads the "list" extra and a timestamp taken
 * once at start-up, and the inner adapter renders each map: avatar, nickname, complaint text
 * chosen by its type code, level and time since it was added. Row taps go through a login check
 * first and then pass the row's `user_id` as "fid" to `PersonalDetailsActivity`.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class ComplaintDetailsActivity extends BaseActivity {
    private ComplaintDetailAdapter adapter;
    private ListView lv_complaintions;
    private ArrayList<Map<String, Object>> datas;
    private String netTime;

    /**
     * Pattern used both for `netTime` and for the fallback time in `getCurrentTime`. The
     * `add_time` values are passed to `TimeUtils` alongside a time in this format.
     */
    private String TIMEFORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_of_complaint_layout);
        setTitle(R.string.complaint_details, true, R.string.back, false, -1);

        init();
    }

    private void init() {
        // The reference time is captured once, so every row's relative time is measured from when
        // the screen opened, not from when the row was drawn.
        netTime = new SimpleDateFormat(TIMEFORMAT).format(new Date(System.currentTimeMillis()));
        // The list may be absent; the adapter then falls back to an empty list.
        datas= (ArrayList<Map<String, Object>>) getIntent().getSerializableExtra("list");
        lv_complaintions= (ListView) findViewById(R.id.lv_complaintions);
        adapter=new ComplaintDetailAdapter(datas,this);
        lv_complaintions.setAdapter(adapter);

        lv_complaintions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //验证登录后进入投诉人资料界面
                TalkartVerificationUtil.getInstance().verification(ComplaintDetailsActivity.this, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Map<String,Object>  item= (Map<String, Object>) parent.getAdapter().getItem(position);
                        String fid= (String) item.get("user_id");
                        startActivity(new Intent(ComplaintDetailsActivity.this, PersonalDetailsActivity.class).putExtra("fid",fid));
                    }
                });


            }
        });
    }

    /**
     * 得到时间差
     * @param map
     * @param currentTime
     * @return
     */
    public String getCurrentTime(Map<String,Object> map,String currentTime){
        // A null or empty reference time falls back to the current time in the same format. Both
        // branches pass it, with `add_time`, to `TimeUtils.currentTimeDiff`, and `add_time` must
        // be present or `toString` throws.
        if(null==currentTime||currentTime.equals("")){
            currentTime=new SimpleDateFormat(TIMEFORMAT).format(new Date(System.currentTimeMillis()));
            return TimeUtils.currentTimeDiff(currentTime,map.get("add_time").toString());
        }else{
            return TimeUtils.currentTimeDiff(currentTime,map.get("add_time").toString());
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public class ComplaintDetailAdapter extends BaseAdapter {
        private ArrayList<Map<String,Object>> list;
        private Context context;
        public ComplaintDetailAdapter(ArrayList<Map<String,Object>> list,Context context){
            // A null list is replaced by an empty one, so `getCount` returns 0 instead of
            // throwing.
            if (list==null){
                this.list=new ArrayList<>();
            }else {
                this.list=list;
            }
            this.context=context;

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String,Object> map=list.get(position);
            ViewHolder holder=null;
            if(convertView==null){
                holder=new ViewHolder();
                convertView=LayoutInflater.from(context).inflate(R.layout.complaint_item_layout,null);
                holder.iv_head_portrait=convertView.findViewById(R.id.iv_head_portrait);
                holder.tv_name=convertView.findViewById(R.id.tv_name);
                holder.tv_complaint_info=convertView.findViewById(R.id.tv_complaint_info);
                holder.tv_complaint_time=convertView.findViewById(R.id.tv_complaint_time);
                holder.tv_divider=convertView.findViewById(R.id.tv_divider);
                holder.tv_publish_object_user_level_num = convertView.findViewById(R.id.tv_publish_object_user_level_num);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            //最后一条投诉不显示分割线
            holder.tv_divider.setVisibility(position==list.size()-1 ? View.GONE : View.VISIBLE);
            // Each field is set only when its key exists in the map.
            if(map.containsKey("logo")){
                String logo= (String) map.get("logo");
                holder.iv_head_portrait.setImageURI(Uri.parse(logo));
            }
            if(map.containsKey("nickname")){
                holder.tv_name.setText(String.valueOf(map.get("nickname")));
            }
            if (map.containsKey("type")){
                String type=String.valueOf(map.get("type"));  //投诉类型，4为其他并附带content
                // Types "1" to "3" map to fixed complaint texts. Type "4" shows a prefix followed
                // by the free-text `content`, and only when `content` exists.
                if ("1".equals(type)){
                    holder.tv_complaint_info.setText(getTString(R.string.complain_sex));
                }else if ("2".equals(type)){
                    holder.tv_complaint_info.setText(getTString(R.string.complain_norelation));
                }else if ("3".equals(type)){
                    holder.tv_complaint_info.setText(getTString(R.string.complain_fakepaintings));
                }else if ("4".equals(type)){
                    if (map.containsKey("content")){
                        holder.tv_complaint_info.setText(getTString(R.string.complain_)+map.get("content"));
                    }
                }
            }
            if(map.containsKey("add_time")){
                // The shown time is relative to `netTime`, the timestamp taken when the screen
                // opened.
                holder.tv_complaint_time.setText(getCurrentTime(map, netTime));
            }
            // A `level` key that holds null makes `toString` throw; the catch then shows "0".
            try {
                if(map.containsKey("level"))
                    holder.tv_publish_object_user_level_num.setText(map.get("level").toString());
            } catch (Exception e) {
                e.printStackTrace();
                holder.tv_publish_object_user_level_num.setText("0");
            }

            // Applied on every bind, recycled rows included, after all texts are set.
            DensityUtils.applyFont(context,convertView);

            return convertView;
        }
        class ViewHolder{
            SimpleDraweeView iv_head_portrait; //头像
            TextView tv_name;   //用户名
            TextView tv_complaint_info; //投诉信息
            TextView tv_complaint_time; //投诉时间
            View tv_divider;   //分割线
            TextView tv_publish_object_user_level_num;   //等级
        }
    }
}
