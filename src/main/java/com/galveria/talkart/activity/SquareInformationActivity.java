/*
 * Shows the stored square notifications as a list and then empties the store, so each entry is
 * listed on only one visit. onCreate reads every entry from SquareMsgDao and hands it to the inner
 * adapter, which copies it into its own list. It then deletes all rows from the DAO and posts a
 * HomeRefreshEvent on the bus. Tapping a row turns the entry's message type into an int and passes
 * it, with the message id, to TalkartStartUtil. Each row shows either a like icon or comment text,
 * and either a text snippet or a picture of the post.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.HomeRefreshEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.SquareMsgDao;
import com.galveria.talkart.greendao.entity.SquareMsgBean;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SquareInformationActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView lv_square_information;
    private InformationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_information);
        setTitle(getString(R.string.news), true, getString(R.string.square), false, getString(R.string.clear));
        lv_square_information = findViewById(R.id.lv_square_information);
        adapter = new InformationAdapter(this);
        lv_square_information.setAdapter(adapter);
        SquareMsgDao squareMsgDao = MyApplication.getInstance().getDaoSession().getSquareMsgDao();
        // The adapter copies these entries into its own list, so the deleteAll below does not
        // empty the rows already on screen.
        List<SquareMsgBean> data = squareMsgDao.getData();
        adapter.setData(data);
        squareMsgDao.deleteAll();
        lv_square_information.setOnItemClickListener(this);
        // Sent only after the stored entries are deleted, so bus listeners see the store already
        // empty.
        Bus.get().post(new HomeRefreshEvent(7017));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes the adapter's list directly, since the ListView has no header rows.
        SquareMsgBean item = adapter.getItem(i);
        String type = item.getSquareMsgType();
        String squareMsgId = item.getSquareMsgId();

        // Stays -1 when the type is not a number. For example, a "text" message type makes
        // Integer.valueOf throw, so -1 is passed on.
        int type_int = -1;
        try {
            type_int = Integer.valueOf(type);
        } catch (Exception e) {

        }
        TalkartStartUtil.startActivity(this,type_int,squareMsgId);

    }

    /**
     * Keeps its own copy of the entries rather than the caller's list, which keeps the rows intact
     * after the DAO is cleared.
     */
    class InformationAdapter extends BaseAdapter {
        List<SquareMsgBean> list = new ArrayList<>();
        private Context context;
        private LayoutInflater inflate;

        public InformationAdapter(Context context) {
            this.context = context;
            inflate = LayoutInflater.from(context);
        }

        /**
         * Clears first so repeated calls replace the rows rather than add to them. A null list
         * leaves the adapter empty.
         */
        public void setData(List<SquareMsgBean> list) {
            this.list.clear();
            if (list != null) {
                this.list.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public SquareMsgBean getItem(int i) {
            return list.get(i);
        }

        /**
         * Every row reports id 0, so clicks rely on the position alone.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A recycled row reuses the holder saved in its tag, which avoids repeated
            // findViewById lookups.
            if (view == null) {
                view = inflate.inflate(R.layout.item_square_information, null);
                holder = new ViewHolder();
                holder.iv_square_info_logo = view.findViewById(R.id.iv_square_info_logo);
                holder.iv_square_pic = view.findViewById(R.id.iv_square_pic);  //朋友圈图片
                holder.tv_square_info_name = view.findViewById(R.id.tv_square_info_name);
                holder.tv_square_info_time = view.findViewById(R.id.tv_square_info_time);
                holder.tv_square_info_text = view.findViewById(R.id.tv_square_info_text);
                holder.tv_square_text = view.findViewById(R.id.tv_square_text);
                holder.iv_square_info_love = view.findViewById(R.id.iv_square_info_love);//点赞
                holder.iv_information_logo_real = view.findViewById(R.id.iv_information_logo_real);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Applied on every bind, for new rows and for recycled ones.
            DensityUtils.applyFont(context, view);

            SquareMsgBean item = getItem(i);
            String squareType = item.getSquareType();
            String squareMsgType = item.getSquareMsgType();

            String nickName = item.getNickName();
            String logo = item.getLogo();
            String time = item.getTime();
            // Stays "0" when the time is not a number. Long.valueOf(null) also throws
            // NumberFormatException, so a missing time shows "0" too.
            String timeShow = "0";
            try {
                timeShow = TimeUtils.showTime(Long.valueOf(time));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.tv_square_info_name.setText(nickName);
            holder.iv_square_info_logo.setImageURI(Uri.parse(logo));
            // The badge shows only when getReal is exactly "1". A null or any other value hides
            // it, and both branches set visibility because recycled rows may still carry the last
            // state.
            if (item.getReal() == null) {//认证标识
                holder.iv_information_logo_real.setVisibility(View.GONE);
            } else {
                if (item.getReal().equals("1")) {
                    holder.iv_information_logo_real.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_information_logo_real.setVisibility(View.GONE);
                }
            }
            holder.tv_square_info_time.setText(timeShow);
            // "love" shows the like icon and hides the text. "comment" does the reverse and
            // renders its content with SmileUtils. Any other squareType leaves both views as the
            // recycled row had them.
            if (squareType.equals("love")) {
                holder.iv_square_info_love.setVisibility(View.VISIBLE);
                holder.tv_square_info_text.setVisibility(View.GONE);
            } else if (squareType.equals("comment")) {
                holder.iv_square_info_love.setVisibility(View.GONE);
                holder.tv_square_info_text.setVisibility(View.VISIBLE);

                String squareContent = item.getSquareContent();
                Spannable span = SmileUtils.getSmiledText(context, squareContent,15,0);
                holder.tv_square_info_text.setText(span);

            }
            // Only the exact value "text" shows the message content. Every other type is treated
            // as a picture, and its URI is loaded into the drawee view.
            if (squareMsgType.equals("text")) {
                holder.iv_square_pic.setVisibility(View.GONE);
                holder.tv_square_text.setVisibility(View.VISIBLE);
                String squareMsgContent = item.getSquareMsgContent();
                holder.tv_square_text.setText(squareMsgContent);
            } else {//图片
                String squareMsgPic = item.getSquareMsgPic();
                holder.iv_square_pic.setVisibility(View.VISIBLE);
                holder.tv_square_text.setVisibility(View.GONE);
                holder.iv_square_pic.setImageURI(Uri.parse(squareMsgPic));
            }


            return view;
        }

        /**
         * Holds the looked-up child views of one row. getView stores it with setTag and reads it
         * back with getTag.
         */
        class ViewHolder {
            SimpleDraweeView iv_square_info_logo;
            SimpleDraweeView iv_square_pic;
            TextView tv_square_info_name;
            TextView tv_square_info_time;
            TextView tv_square_info_text;
            ImageView iv_square_info_love;
            TextView tv_square_text;
            View tv_square_pic;
            ImageView iv_information_logo_real;
        }
    }

}
