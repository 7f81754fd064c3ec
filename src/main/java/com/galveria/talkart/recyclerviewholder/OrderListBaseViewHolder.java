/*
 * Binds one order row for the order-state holders below. The constructor gives the order fields
 * empty strings, casts the adapter to OrderListAdapter and calls initView, which finds the shared
 * views and sets click handlers for the row, the avatar and the artwork picture. setData fills the
 * other party's profile, the artwork, the size, the prices and the freight from a map of strings.
 * It also stores orderId, status, info_id and fid, which the handlers read only when tapped, so
 * every tap uses the most recent bind. Subclasses add state text and buttons, and implement
 * setTimer when the row shows a countdown.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderFormPayActivity;
import com.galveria.talkart.activity.OrderFormRefundInfoActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.adapter.OrderListAdapter;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 描述:订单列表条目的基类，布局都是一样，里面有操作按钮布局全透明，自定义时添加按钮
 */
public abstract class OrderListBaseViewHolder extends BaseRecyclerViewHolder {
    private SimpleDraweeView iv_orderform_pay_info_logo;//个人头像
    private TextView iv_orderform_pay_info_name;//个人昵称
    private RelativeLayout rl_orderform_pay_info;
    private SimpleDraweeView iv_orderform_pay_info_works_pic;//图片作品
    /**
     * Public so that subclasses can set their own state icon from their initView.
     */
    public ImageView iv_orderform_pay_info_works_state;//订单完成状态
    private TextView iv_orderform_pay_info_works_author;//收藏人信息
    private View v_orderform_pay_info_works_author;//收藏人分隔线
    private TextView iv_orderform_pay_info_works_size;//尺寸信息
    private View v_orderform_pay_info_works_size;//尺寸分隔线
    private TextView iv_orderform_pay_info_works_price;//价格
    private TextView tv_obligation_price_title;//合计标题
    private TextView tv_obligation_price;//价格
    private TextView tv_obligation_freight;//运费
    private TextView tv_obligation_payment_time;//订单信息状态提示信息
    private TextView tv_obligation_payment_title;//订单信息状态标题
    private TalkartLevelTextView tv_info_user_level;//用户等级

    public String orderId;//销售条目ID
    public String role;//角色：buyer、seller
    public String info_id;//作品ID
    public String status;//订单状态
    /**
     * Set in setData from "sid" or "bid", depending on role, and passed to PersonalDetailsActivity
     * when the avatar is tapped.
     */
    private String fid;//用户ID
    private ImageView iv_publish_object_user_real;
    /**
     * Cleared and refilled with the single current picture URL on each bind.
     */
    private ArrayList<String> pics;

    /**
     * The constructor casts the adapter it receives to this type, so the adapter must be an
     * OrderListAdapter; any other adapter throws ClassCastException.
     */
    public OrderListAdapter orderListAdapter;//订单列表adapter

    public OrderListBaseViewHolder(View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
        // Empty defaults let the click handler's equals calls work before the first bind. An empty
        // status matches none of the refund codes, so a tap opens OrderFormPayActivity.
        orderId = "";
        role = "";
        info_id = "";
        status = "";
        fid = "";
        orderListAdapter = (OrderListAdapter) adapter;
        pics = new ArrayList<>();
        // initView runs inside this constructor. In a subclass, the override therefore runs before
        // that subclass's own field initializers. A subclass field assigned in initView would be
        // reset if it also had an initializer.
        initView();
    }

    @Override
    public void initView() {
        iv_orderform_pay_info_logo = itemView.findViewById(R.id.iv_orderform_pay_info_logo);
        iv_publish_object_user_real = itemView.findViewById(R.id.iv_publish_object_user_real);
        iv_orderform_pay_info_name = itemView.findViewById(R.id.iv_orderform_pay_info_name);
        rl_orderform_pay_info = itemView.findViewById(R.id.rl_orderform_pay_info);
        iv_orderform_pay_info_works_pic = itemView.findViewById(R.id.iv_orderform_pay_info_works_pic);
        iv_orderform_pay_info_works_author = itemView.findViewById(R.id.iv_orderform_pay_info_works_author);
        v_orderform_pay_info_works_author = itemView.findViewById(R.id.v_orderform_pay_info_works_author);
        iv_orderform_pay_info_works_size = itemView.findViewById(R.id.iv_orderform_pay_info_works_size);
        v_orderform_pay_info_works_size = itemView.findViewById(R.id.v_orderform_pay_info_works_size);
        iv_orderform_pay_info_works_price = itemView.findViewById(R.id.iv_orderform_pay_info_works_price);
        iv_orderform_pay_info_works_state = itemView.findViewById(R.id.iv_orderform_pay_info_works_state);
        tv_obligation_price_title = itemView.findViewById(R.id.tv_obligation_price_title);
        tv_obligation_price = itemView.findViewById(R.id.tv_obligation_price);
        tv_obligation_freight = itemView.findViewById(R.id.tv_obligation_freight);
        tv_obligation_payment_title = itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = itemView.findViewById(R.id.tv_obligation_payment_time);
        tv_info_user_level = itemView.findViewById(R.id.tv_info_user_level);

        //订单条目
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The eight codes 2301–2304 and 2311–2314 open OrderFormRefundInfoActivity. Any
                // other status, for example "2300" or the empty default, opens
                // OrderFormPayActivity. Both screens receive orderId under "order_form_id".
                if (status.equals("2301")
                        || status.equals("2302")
                        || status.equals("2303")
                        || status.equals("2304")
                        || status.equals("2311")
                        || status.equals("2312")
                        || status.equals("2313")
                        || status.equals("2314")
                ) {//退款相关状态
                    intent.setClass(context, OrderFormRefundInfoActivity.class);
                } else {
                    intent.setClass(context, OrderFormPayActivity.class);
                }
                intent.putExtra("order_form_id", orderId);//订单ID
                context.startActivity(intent);
            }
        });
        //用户头像
        iv_orderform_pay_info_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fid points to the other party chosen in setData, so a buyer reaches the seller's
                // page and a seller reaches the buyer's page.
                Intent mIntent = new Intent(context, PersonalDetailsActivity.class);
                mIntent.putExtra("fid", fid);
                mIntent.putExtra("info_id", info_id);
                context.startActivity(mIntent);
            }
        });
        //查看大图 ==》作品详情
        iv_orderform_pay_info_works_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, TalkartInfoActivity.class);
                intent.putExtra("id", info_id);
                // If a TalkartInfoActivity is already in the task, the activities above it are
                // closed instead of another copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> data) {
        //绑定数据
        orderId = (String) data.get("id");
        // Each value is cast to String, so map entries must be strings or null; any other type
        // throws ClassCastException.
        status = (String) data.get("status");
        info_id = (String) data.get("info_id");
        role = (String) data.get("role");
        // Exactly "buyer" reads the seller's s-prefixed keys (slogo, sname, slevel, sid, sreal,
        // scolor). Any other role, such as "seller", reads the b-prefixed buyer keys.
        if (role.equals("buyer")){
            //买家获取的是我是卖家的数据
            String logo = (String) data.get("slogo");
            // The stored logo path goes through PathUtil.getUrlPath150 before parsing. The artwork
            // picture below is parsed as given.
            iv_orderform_pay_info_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(logo)));
            String name = (String) data.get("sname");
            String level = (String) data.get("slevel");
            String id = (String) data.get("sid");
            String phone = (String) data.get("sphone");
            String real = (String) data.get("sreal");
            String color = (String) data.get("scolor");
            // The color string is resolved through TalkartColorUtil, with R.color.title_bg as the
            // extra argument.
            iv_orderform_pay_info_name.setTextColor(TalkartColorUtil.getColorByString(context, color, R.color.title_bg));
            iv_orderform_pay_info_name.setText(name);
            // The level gets an "Lv" prefix, so "5" displays "Lv5"; 12 is passed to the custom
            // view along with the text.
            tv_info_user_level.setText("Lv" + level, 12);
            fid = id;
            // The badge shows only for the exact value "1"; null, empty or any other value hides
            // it. Both branches set visibility because a reused holder may still show the previous
            // order's state.
            if (real != null && !TextUtils.isEmpty(real) && real.equals("1")) {
                iv_publish_object_user_real.setVisibility(View.VISIBLE);
            } else {
                iv_publish_object_user_real.setVisibility(View.GONE);
            }
        }else {
            //卖家获取的买家数据
            String logo = (String) data.get("blogo");
            iv_orderform_pay_info_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(logo)));
            String name = (String) data.get("bname");
            String level = (String) data.get("blevel");
            String id = (String) data.get("bid");
            String phone = (String) data.get("bphone");
            iv_orderform_pay_info_name.setText(name);
            String color = (String) data.get("bcolor");
            iv_orderform_pay_info_name.setTextColor(TalkartColorUtil.getColorByString(context, color, R.color.title_bg));
            tv_info_user_level.setText("Lv" + level, 12);
            fid = id;
            String real = (String) data.get("breal");
            // Same rule as the seller branch: only "1" shows the badge.
            if (real != null && !TextUtils.isEmpty(real) && real.equals("1")) {
                iv_publish_object_user_real.setVisibility(View.VISIBLE);
            } else {
                iv_publish_object_user_real.setVisibility(View.GONE);
            }
        }

        // The picture URL is parsed unchanged and kept as the only entry of pics.
        String picture = (String) data.get("picture");
        iv_orderform_pay_info_works_pic.setImageURI(Uri.parse(picture));
        pics.clear();
        pics.add(picture);
        String about = (String) data.get("about");
        // The author line and its divider are shown or hidden together. Both branches set
        // visibility so that a reused row does not keep the previous order's state.
        if (!TextUtils.isEmpty(about)) {
            iv_orderform_pay_info_works_author.setText(about);
            iv_orderform_pay_info_works_author.setVisibility(View.VISIBLE);
            v_orderform_pay_info_works_author.setVisibility(View.VISIBLE);
        } else {
            iv_orderform_pay_info_works_author.setVisibility(View.GONE);
            v_orderform_pay_info_works_author.setVisibility(View.GONE);

        }
        String size1 = (String) data.get("size1");
        String size2 = (String) data.get("size2");
        String size3 = (String) data.get("size3");
        // The size shows when size1 or size2 is non-empty, and size3 adds a third dimension. For
        // example, "60", "40" and empty give "尺寸：60x40 CM"; with size3 "5" the text is "尺寸：60x40x5
        // CM".
        if (!TextUtils.isEmpty(size1) || !TextUtils.isEmpty(size2)) {
            iv_orderform_pay_info_works_size.setVisibility(View.VISIBLE);
            v_orderform_pay_info_works_size.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(size3)) {
                iv_orderform_pay_info_works_size.setText("尺寸：" + size1 + "x" + size2 + " CM");
            } else {
                iv_orderform_pay_info_works_size.setText("尺寸：" + size1 + "x" + size2 + "x" + size3 + " CM");
            }
        } else {
            iv_orderform_pay_info_works_size.setVisibility(View.GONE);
            v_orderform_pay_info_works_size.setVisibility(View.GONE);
        }
        //new_price
        String newPrice = (String) data.get("new_price");
        // new_price and total_amount are both formatted by TalkartMoneyUtil.formatMoney and
        // prefixed with "￥". The unit price goes into the artwork block and the total goes into
        // the footer.
        iv_orderform_pay_info_works_price.setText("价格：￥" + TalkartMoneyUtil.formatMoney(newPrice));
        tv_obligation_price_title.setText("合计: ");
        String totalAmount = (String) data.get("total_amount");
        tv_obligation_price.setText("￥" + TalkartMoneyUtil.formatMoney(totalAmount));
        String freight = (String) data.get("freight");
        // An empty value or the exact string "0" shows "（包邮）". Any other value, for example "12",
        // shows "（含运费 " plus the formatted amount.
        if (TextUtils.isEmpty(freight) || freight.equals("0")) {
            tv_obligation_freight.setText("（包邮）");
        } else {
            tv_obligation_freight.setText("（含运费 " + TalkartMoneyUtil.formatMoney(freight) + "）");
        }
    }

    /**
     * 设置时间
     */
    public abstract void setTimer();

    /**
     * Treats a 13-character string as milliseconds and anything else as seconds, appending "000".
     * For example, "1500000000" becomes 1500000000000. A non-numeric string is caught and leaves
     * time at 0.
     */
    public String getTime(String stime) {
        long time = 0;
        try {
            //已经是毫秒的长度
            if (stime.length() == 13) {
                time = Long.valueOf(stime);
            } else {
                time = Long.valueOf(stime + "000");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Both a parse failure and an input of "0" end here with an empty string instead of a
        // formatted time.
        if (time == 0) {
            return "";
        }
        return TimeUtils.getTime(time, "yyyy-MM-dd HH:mm:ss");
    }

}
