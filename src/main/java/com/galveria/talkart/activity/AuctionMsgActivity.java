/*
 * Lists stored auction notifications and opens the matching detail screen when one is tapped.
 * onCreate reads every message from the greenDAO AuctionMsgDao, copies them into
 * InformationAdapter2, and only then calls delAuction, so the rows on screen come from the
 * adapter's own copy and not from the database. Each row is bound from an AuctionMsgBean: avatar,
 * nickname, relative time, picture, a verified badge, and a text line chosen by the bean's action
 * type. onItemClick reads the tapped bean back out of the adapter by position and routes on its
 * message type.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.AuctionMsgDao;
import com.galveria.talkart.greendao.entity.AuctionMsgBean;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopeInfoActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the list's click listener; its only state is the adapter, the ListView and
 * the DAO taken from the application's shared DaoSession.
 */
public class AuctionMsgActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private InformationAdapter2 adapter;
    private ListView lv_square_information;

    private AuctionMsgDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_information);
        setTitle(getString(R.string.new_auction_msg), true, getString(R.string.square), false, getString(R.string.clear));
        lv_square_information = (ListView) findViewById(R.id.lv_square_information);
        adapter = new InformationAdapter2(this);
        lv_square_information.setAdapter(adapter);
        dao = MyApplication.getInstance().getDaoSession().getAuctionMsgDao();
        // The order of these steps matters: the rows are copied into the adapter before delAuction
        // runs, so whatever that call removes is still listed until the activity is recreated.
        List<AuctionMsgBean> auctionList = dao.getData();
        adapter.setData(auctionList);
        lv_square_information.setOnItemClickListener(this);
        dao.delAuction();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the adapter's private copy made in setData, which stays fixed after the
        // DAO call in onCreate.
        AuctionMsgBean bean = adapter.getItem(position);
        Intent intent = new Intent();
        // Type "70" opens the red envelope screen with the message id as "rewid"; every other type
        // opens the work info screen with action "1" and the same id as "id". The type is compared
        // by calling equals on it, so a bean must carry a non-null type.
        if (bean.getAuctionMsgType().equals("70")) {
            intent.setClass(AuctionMsgActivity.this, TalkartRedEnvelopeInfoActivity.class);
            intent.putExtra("rewid", bean.getAuctionMsgid());
        } else {
            intent.setClass(AuctionMsgActivity.this, TalkartInfoActivity.class);
            intent.putExtra("action", "1");
            intent.putExtra("id", bean.getAuctionMsgid());
        }
        startActivity(intent);
    }

    /**
     * Binds the same bean fields as InformationAdapter2, but inflates item_square_information and
     * looks up that layout's own view ids.
     */
    class InformationAdapter extends BaseAdapter {
        List<AuctionMsgBean> list = new ArrayList<>();
        private LayoutInflater inflate;

        public InformationAdapter(Context context) {
            inflate = LayoutInflater.from(context);
        }


        /**
         * The list is cleared and refilled, not replaced, so the caller's list is never kept. A
         * null argument leaves the adapter empty, and notifyDataSetChanged makes the ListView
         * redraw at once.
         */
        public void setData(List<AuctionMsgBean> list) {
            this.list.clear();
            if (list != null) {
                this.list.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public AuctionMsgBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so click handling must rely on position, as onItemClick
            // does.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when the ListView has no view to recycle; the holder
            // cached in the tag spares repeated findViewById calls on reused rows.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.item_square_information, null);
                holder = new ViewHolder();

                holder.iv_square_info_logo = (SimpleDraweeView) convertView.findViewById(R.id.iv_square_info_logo);
                holder.iv_square_pic = (SimpleDraweeView) convertView.findViewById(R.id.iv_square_pic);
                holder.tv_square_info_name = (TextView) convertView.findViewById(R.id.tv_square_info_name);
                holder.tv_square_info_time = (TextView) convertView.findViewById(R.id.tv_square_info_time);
                holder.tv_square_info_text = (TextView) convertView.findViewById(R.id.tv_square_info_text);
                holder.tv_square_text = (TextView) convertView.findViewById(R.id.tv_square_text);
                holder.iv_square_info_love = (ImageView) convertView.findViewById(R.id.iv_square_info_love);
                holder.iv_information_logo_real = (ImageView) convertView.findViewById(R.id.iv_information_logo_real);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //设置字体
            DensityUtils.applyFont(AuctionMsgActivity.this, convertView);

            // These two views are hidden on each bind because this screen never uses them.
            holder.iv_square_info_love.setVisibility(View.GONE);
            holder.tv_square_text.setVisibility(View.GONE);

            AuctionMsgBean bean = getItem(position);
            String nickName = bean.getNickName();
            String logo = bean.getLogo();
            String time = bean.getTime();
            String UserId = bean.getUserId();
            String auID = bean.getAuctionMsgid();
            String Price = bean.getAuctionMsgNewPrice();
            String image = bean.getAuctionMsgPic();
            String type = bean.getAuctionMsgType();
            String TypeAction = bean.getTypeAction();

            // The stored time is parsed as a long before formatting. A non-numeric or null value
            // makes Long.valueOf throw NumberFormatException, which is caught here, so the row
            // shows "0" instead of a formatted time.
            String newtime = "0";
            try {
                newtime = TimeUtils.showTime(Long.valueOf(time));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.tv_square_info_name.setText(nickName);
            // The nickname 匿名用户 gets the bundled anonymous icon instead of loading the logo URL.
            // The nickname must not be null, because equals is called on it.
            if (nickName.equals("匿名用户")) {
                holder.iv_square_info_logo.setImageResource(R.drawable.icon_complain_naname);
            } else {
                holder.iv_square_info_logo.setImageURI(Uri.parse(logo));
            }
            holder.tv_square_info_time.setText(newtime);
            holder.iv_square_pic.setImageURI(Uri.parse(image));
            String real = bean.getReal();
            // The badge is shown only when real is exactly "1"; null or any other value hides it.
            // Both branches set visibility explicitly so a recycled row cannot keep the previous
            // row's badge.
            if (real!=null) {
                if (real.equals("1")) {
                    holder.iv_information_logo_real.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_information_logo_real.setVisibility(View.GONE);
                }
            }else {
                holder.iv_information_logo_real.setVisibility(View.GONE);
            }
            //解析数据开始

            String userName = bean.getAuctionMsgAuthor();
            // Only "out", "end" and "reward" set the text. "end" and "reward" show the push
            // message title as it stands, while "out" builds a styled sentence.
            if ("out".equals(TypeAction)) {

                // Span offsets below depend on this exact wording: "在" is one character and
                // "作品拍卖中以" is six, so the price starts at userName.length() + 7.
                SpannableString spannableStr = new SpannableString("在" + userName + "作品拍卖中以" + Price + "元，超越了您的出价");
                // Both spans only recolour their text with title_bg and remove the underline;
                // their onClick bodies do nothing.
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        int mCurrentTextColor = getResources().getColor(R.color.title_bg);
                        ds.setColor(mCurrentTextColor);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View view) {
                    }
                };
                ClickableSpan clickableSpan2 = new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        int mCurrentTextColor = getResources().getColor(R.color.title_bg);
                        ds.setColor(mCurrentTextColor);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View view) {
                    }
                };

                // Worked example: a userName of length 2 is spanned over [1, 3); a price of "500"
                // starts at 2 + 7 = 9 and is spanned over [9, 12). If the sentence text changes,
                // these offsets must change with it.
                spannableStr.setSpan(clickableSpan, 1, userName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStr.setSpan(clickableSpan2, userName.length() + 7, userName.length() + 7 + Price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_square_info_text.setText(spannableStr);
            } else if ("end".equals(TypeAction)) {
                holder.tv_square_info_text.setText(bean.getJpushMessageTitle());
            } else if ("reward".equals(TypeAction)) {
                holder.tv_square_info_text.setText(bean.getJpushMessageTitle());
            }

            //解析数据结束

            return convertView;
        }

        /**
         * The tv_square_pic field is never assigned by this adapter.
         */
        class ViewHolder {
            SimpleDraweeView iv_square_info_logo;
            SimpleDraweeView iv_square_pic;
            TextView tv_square_info_name;
            TextView tv_square_info_time;
            TextView tv_square_info_text;
            TextView tv_square_text;
            ImageView iv_square_info_love;
            View tv_square_pic;
            ImageView iv_information_logo_real;
        }

    }

    /**
     * This is the adapter onCreate installs. Its rows come from layout_main_msg_item, whose
     * avatar, name, time and badge ids differ from InformationAdapter's, but they are stored in
     * the same holder fields.
     */
    class InformationAdapter2 extends BaseAdapter {
        List<AuctionMsgBean> list = new ArrayList<>();
        private LayoutInflater inflate;

        public InformationAdapter2(Context context) {
            inflate = LayoutInflater.from(context);
        }


        /**
         * The refill rules match InformationAdapter: the adapter keeps its own copy and is left
         * empty on null.
         */
        public void setData(List<AuctionMsgBean> list) {
            this.list.clear();
            if (list != null) {
                this.list.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public AuctionMsgBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The view ids looked up here belong to layout_main_msg_item; renaming them in
                // that layout means changing them here too.
                convertView = inflate.inflate(R.layout.layout_main_msg_item, null);
                holder = new ViewHolder();

                holder.iv_square_info_logo = (SimpleDraweeView) convertView.findViewById(R.id.iv_info_user_logo);
                holder.iv_square_pic = (SimpleDraweeView) convertView.findViewById(R.id.iv_square_pic);
                holder.tv_square_info_name = (TextView) convertView.findViewById(R.id.tv_info_user_name);
                holder.tv_square_info_time = (TextView) convertView.findViewById(R.id.tv_info_time_address);
                holder.tv_square_info_text = (TextView) convertView.findViewById(R.id.tv_square_info_text);
                holder.tv_square_text = (TextView) convertView.findViewById(R.id.tv_square_text);
                holder.iv_square_info_love = (ImageView) convertView.findViewById(R.id.iv_square_info_love);
                holder.iv_information_logo_real = (ImageView) convertView.findViewById(R.id.iv_info_user_real);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //设置字体
            DensityUtils.applyFont(AuctionMsgActivity.this, convertView);

            holder.iv_square_info_love.setVisibility(View.GONE);
            holder.tv_square_text.setVisibility(View.GONE);

            AuctionMsgBean bean = getItem(position);
            String nickName = bean.getNickName();
            String logo = bean.getLogo();
            String time = bean.getTime();
            String UserId = bean.getUserId();
            String auID = bean.getAuctionMsgid();
            String Price = bean.getAuctionMsgNewPrice();
            String image = bean.getAuctionMsgPic();
            String type = bean.getAuctionMsgType();
            String TypeAction = bean.getTypeAction();

            // "0" stays as the displayed time when the stored value does not parse as a long.
            String newtime = "0";
            try {
                newtime = TimeUtils.showTime(Long.valueOf(time));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.tv_square_info_name.setText(nickName);
            // The anonymous nickname uses the local drawable; any other name loads its logo
            // through Fresco's SimpleDraweeView.
            if (nickName.equals("匿名用户")) {
                holder.iv_square_info_logo.setImageResource(R.drawable.icon_complain_naname);
            } else {
                holder.iv_square_info_logo.setImageURI(Uri.parse(logo));
            }
            holder.tv_square_info_time.setText(newtime);
            holder.iv_square_pic.setImageURI(Uri.parse(image));
            String real = bean.getReal();
            // The visibility is reset on every path because the row views are recycled.
            if (real!=null) {
                if (real.equals("1")) {
                    holder.iv_information_logo_real.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_information_logo_real.setVisibility(View.GONE);
                }
            }else {
                holder.iv_information_logo_real.setVisibility(View.GONE);
            }
            //解析数据开始

            String userName = bean.getAuctionMsgAuthor();
            if ("out".equals(TypeAction)) {

                // The sentence layout fixes the offsets used in setSpan: one leading character
                // before userName, then six before the price.
                SpannableString spannableStr = new SpannableString("在" + userName + "作品拍卖中以" + Price + "元，超越了您的出价");
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        int mCurrentTextColor = getResources().getColor(R.color.title_bg);
                        ds.setColor(mCurrentTextColor);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View view) {
                    }
                };
                ClickableSpan clickableSpan2 = new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        int mCurrentTextColor = getResources().getColor(R.color.title_bg);
                        ds.setColor(mCurrentTextColor);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View view) {
                    }
                };

                // For userName "Li" and price "500", the spans cover [1, 3) and [9, 12). The name
                // and the price are coloured, and the rest keeps the TextView's colour.
                spannableStr.setSpan(clickableSpan, 1, userName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStr.setSpan(clickableSpan2, userName.length() + 7, userName.length() + 7 + Price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_square_info_text.setText(spannableStr);
            } else if ("end".equals(TypeAction)) {
                // The "end" and "reward" rows show the push message title without extra styling.
                holder.tv_square_info_text.setText(bean.getJpushMessageTitle());
            } else if ("reward".equals(TypeAction)) {
                holder.tv_square_info_text.setText(bean.getJpushMessageTitle());
            }

            //解析数据结束

            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView iv_square_info_logo;
            SimpleDraweeView iv_square_pic;
            TextView tv_square_info_name;
            TextView tv_square_info_time;
            TextView tv_square_info_text;
            TextView tv_square_text;
            ImageView iv_square_info_love;
            View tv_square_pic;
            ImageView iv_information_logo_real;
        }

    }


}
