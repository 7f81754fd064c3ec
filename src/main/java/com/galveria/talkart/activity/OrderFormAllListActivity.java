/*
 * Shows the signed-in user's orders as a paged list, filtered by a role code and an order-type
 * code chosen from a drop-down menu under the title. loadData posts a query carrying role, type
 * and, for pages after the first, the id of the last shown order. requestSuccessful turns the
 * reply into one map per order through analysisInfo, and the maps either replace or extend the
 * adapter's rows. Scrolling to the last row asks for the next page, and every menu choice clears
 * the cursor and reloads from the first page. A self-repeating handler message ticks the timers of
 * the visible rows once a second, and a confirm-receipt result from another screen posts a receipt
 * request that refreshes this list on success.
 */
package com.galveria.talkart.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.OrderListAdapter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.recyclerviewholder.OrderListBaseViewHolder;
import com.galveria.talkart.utils.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click handler for the back button, the title and the menu items, and as the reply
 * listener that loadData's wrapper forwards to once it has dropped stale replies.
 */
public class OrderFormAllListActivity extends BaseActivity implements View.OnClickListener , VolleyBaseHttp.VolleyHttpRequestListener {

    /**
     * Set in onCreate and cleared in onDestroy, so that code elsewhere, such as the callback in
     * orderReceipt, can reach the live screen and refresh it. It is null whenever no instance is
     * alive.
     */
    public static OrderFormAllListActivity instance=null;
    private RelativeLayout rl_title;
    private TextView tv_title_text;
    private RelativeLayout rl_title_left;
    private RecyclerView rv_order_form_all;
    private OrderListAdapter adapter;
    /**
     * Adapter position of the last row on screen, updated on every scroll. It is compared with the
     * item count when scrolling stops, to tell whether the bottom was reached.
     */
    private int lastVisibleItem = 0;
    private LinearLayoutManager linearLayoutManager;
    private ImageView iv_order_form_all_menu_guide;
    private VolleyBaseHttp volleyBaseHttp;
    private String role="0";//角色，0不区分，1买，2卖
    private  String infoType="0";//信息类型，0不区分，1生效交易，2完结交易，3关闭交易
    /**
     * An empty value means the first page; in that case loadData leaves the lastid parameter out
     * of the query entirely.
     */
    private String lastId="";//表示显示列表的最后一个id号
    /**
     * True from the moment loadData sends a query until a current reply or failure arrives. It
     * blocks only next-page calls, never first-page ones.
     */
    private boolean isLodding = false;
    // Number of the latest request; replies from older requests are ignored.
    private int requestSeq = 0;
    // Cursor that the reply now being handled was requested with.
    private String requestLastId = "";

    /**
     * Wires up the views, the list and its scroll paging, then sends the first-page query with
     * role and type both "0", starts the one-second timer tick and builds the popup menu, in that
     * order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form_all_list);
        instance=this;
        volleyBaseHttp = new VolleyBaseHttp();
        // The handler has to exist before the first delayed message is queued further down.
        handler=new MyHandler(this);
        rl_title=findViewById(R.id.rl_title);
        tv_title_text=findViewById(R.id.tv_title_text);
        tv_title_text.setOnClickListener(this);
        tv_title_text.setText("全部订单");
        iv_order_form_all_menu_guide=findViewById(R.id.iv_order_form_all_menu_guide);
        rl_title_left=findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);

        rv_order_form_all=findViewById(R.id.rv_order_form_all);
        DensityUtils.applyFont(this,getView());
        //设置布局管理器
        linearLayoutManager=new LinearLayoutManager(this);
        rv_order_form_all.setLayoutManager(linearLayoutManager);
        //设置适配器
        adapter=new OrderListAdapter(this);
        rv_order_form_all.setAdapter(adapter);

        rv_order_form_all.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);

            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row, including the first, gets a 5 dp gap above it; dip2px converts that
                // gap to pixels for this screen.
                outRect.top= DensityUtils.dip2px(OrderFormAllListActivity.this,5);
            }
        });
        //设置滑动监听
        rv_order_form_all.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断是否滑动到最底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // The cursor is read from the adapter's rows, so it follows what is shown
                    // rather than what was last requested.
                    lastId=adapter.getLastId();
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取当前屏幕显示的最后一个item的position
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });

        // A zero-length animation sets the guide arrow's rotation to 90 degrees at once, which is
        // the same end angle guideOut leaves it at when the menu closes.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_order_form_all_menu_guide, "rotation", new float[]{
                0f,90f
        });
        animator.setDuration(0);
        animator.start();
        loadData();
        // Starts the timer loop; MyHandler calls setTimer and then re-posts message 0 one second
        // later.
        handler.sendEmptyMessageDelayed(0,1000);
        initTopMenu();
    }

    private RelativeLayout rl_order_form_all_menu;
    private TextView tv_order_form_all_menu_all;
    private TextView tv_order_form_all_menu_all_number;
    private TextView tv_order_form_all_menu_all_seller;
    private TextView tv_order_form_all_menu_all_number_seller;
    private TextView tv_order_form_all_menu_ing;
    private TextView tv_order_form_all_menu_ing_number;
    private TextView tv_order_form_all_menu_end;
    private TextView tv_order_form_all_menu_end_number;
    private TextView tv_order_form_all_menu_close;
    private TextView tv_order_form_all_menu_close_number;
    PopupWindow popupWindow;
    /**
     * Inflates the filter menu once and keeps it in popupWindow for reuse. Its count views are
     * filled in later by first-page replies, and each selectable item routes to onClick.
     */
    private void initTopMenu(){
        View menu_view= LayoutInflater.from(this).inflate(R.layout.layout_order_all_top_menu,null);
        rl_order_form_all_menu=menu_view.findViewById(R.id.rl_order_form_all_menu);
        tv_order_form_all_menu_all=menu_view.findViewById(R.id.tv_order_form_all_menu_all);
        tv_order_form_all_menu_all.setOnClickListener(this);
        tv_order_form_all_menu_all_number=menu_view.findViewById(R.id.tv_order_form_all_menu_all_number);
        tv_order_form_all_menu_all_seller=menu_view.findViewById(R.id.tv_order_form_all_menu_all_seller);
        tv_order_form_all_menu_all_seller.setOnClickListener(this);
        tv_order_form_all_menu_all_number_seller=menu_view.findViewById(R.id.tv_order_form_all_menu_all_number_seller);
        tv_order_form_all_menu_ing=menu_view.findViewById(R.id.tv_order_form_all_menu_ing);
        tv_order_form_all_menu_ing.setOnClickListener(this);
        tv_order_form_all_menu_ing_number=menu_view.findViewById(R.id.tv_order_form_all_menu_ing_number);
        tv_order_form_all_menu_end=menu_view.findViewById(R.id.tv_order_form_all_menu_end);
        tv_order_form_all_menu_end.setOnClickListener(this);
        tv_order_form_all_menu_end_number=menu_view.findViewById(R.id.tv_order_form_all_menu_end_number);
        tv_order_form_all_menu_close=menu_view.findViewById(R.id.tv_order_form_all_menu_close);
        tv_order_form_all_menu_close.setOnClickListener(this);
        tv_order_form_all_menu_close_number=menu_view.findViewById(R.id.tv_order_form_all_menu_close_number);
        DensityUtils.applyFont(this,menu_view);
        // The popup starts as large as its parent; on API 24 and above showMenu narrows its height
        // before it is shown.
        popupWindow=new PopupWindow(menu_view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        menu_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Bottom edge of the menu panel in the full-size popup's coordinates. A touch with
                // y beyond it lands in the area below the panel and closes the menu. Touches that
                // no item takes are consumed here.
                int height=rl_order_form_all_menu.getBottom();
                //点击菜单下方的空白区域时关闭菜单
                if(((int) event.getY())>height){
                    popupWindow.dismiss();
                }
                return true;
            }
        });
        // A background drawable is set so the popup reacts to outside touches and the back key; an
        // empty BitmapDrawable draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimBottom3);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // guideOut is built lazily on the first dismissal and reused afterwards; it turns
                // the arrow from -90 back to 90 degrees over 500 ms.
                if(guideOut==null){
                    guideOut = ObjectAnimator.ofFloat(iv_order_form_all_menu_guide, "rotation", new float[]{
                            -90f,90f
                    });
                    guideOut.setDuration(500);
                }
                guideOut.start();
            }
        });

    }

    /**
     * Called once a second by MyHandler. Only positions that currently have a bound view holder
     * return non-null, so only rows on or near the screen are told to tick.
     */
    public void setTimer(){
        if(rv_order_form_all!=null&&adapter!=null){
            for(int i=0;i<adapter.getItemCount();i++){
                OrderListBaseViewHolder holder=(OrderListBaseViewHolder) rv_order_form_all.findViewHolderForPosition(i);
                if(holder!=null){
                    holder.setTimer();
                }
            }
        }
    }

    /**
     * Each menu item sets the title and the filter fields, clears lastId and reloads, so the reply
     * replaces the list and refreshes the counts. The buyer and seller items reset the type to
     * "0". The three status items keep the current role, so choosing sold and then ended queries
     * role "2" with type "2".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.tv_title_text:
                // The title toggles the menu: tapping it while the menu is open closes it.
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }else{
                    showMenu();
                }
                break;
            case R.id.tv_order_form_all_menu_all:
                tv_title_text.setText("买到的");
                // Only the buyer and seller items change the highlight colors; the status items
                // leave it on whichever role was chosen.
                tv_order_form_all_menu_all.setTextColor(getResources().getColor(R.color.shuohua_red));
                tv_order_form_all_menu_all_seller.setTextColor(getResources().getColor(R.color.qian_ka));
                role="1";
                infoType="0";//信息类型，0不区分，1生效交易，2完结交易，3关闭交易
                // Clearing the cursor before loadData makes the call a first-page request, which
                // the in-flight check never drops.
                lastId="";
                loadData();
                popupWindow.dismiss();
                break;
            case R.id.tv_order_form_all_menu_all_seller:
                tv_title_text.setText("卖出的");
                tv_order_form_all_menu_all.setTextColor(getResources().getColor(R.color.qian_ka));
                tv_order_form_all_menu_all_seller.setTextColor(getResources().getColor(R.color.shuohua_red));
                role="2";
                infoType="0";//信息类型，0不区分，1生效交易，2完结交易，3关闭交易
                lastId="";
                loadData();
                popupWindow.dismiss();
                break;
            case R.id.tv_order_form_all_menu_ing:
                tv_title_text.setText("已生效订单");
                infoType="1";//信息类型，0不区分，1生效交易，2完结交易，3关闭交易
                lastId="";
                loadData();
                popupWindow.dismiss();
                break;
            case R.id.tv_order_form_all_menu_end:
                tv_title_text.setText("已完结订单");
                infoType="2";//信息类型，0不区分，1生效交易，2完结交易，3关闭交易
                lastId="";
                loadData();
                popupWindow.dismiss();
                break;
            case R.id.tv_order_form_all_menu_close:
                tv_title_text.setText("已取消订单");
                infoType="3";//信息类型，0不区分，1生效交易，2完结交易，3关闭交易
                lastId="";
                loadData();
                popupWindow.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Reloads from the first page with the current role and type; called through instance after a
     * receipt is confirmed.
     */
    public void updataRequest(){
        lastId="";
        loadData();
    }

    /**
     * Only one next-page request runs at a time. A next-page call made while another request is
     * in flight is dropped; a first-page call supersedes the request in flight.
     */
    private void loadData(){
        if(isLodding&&!TextUtils.isEmpty(lastId)){
            return ;
        }else {
            isLodding=true;
        }
        // Each call takes a new number, so a first-page call made while another request runs makes
        // the earlier reply stale. For example, a page request numbered 3 is overtaken by a menu
        // reload numbered 4, and the reply to 3 is dropped. The cursor is copied because lastId
        // can change before the reply arrives.
        final int seq=++requestSeq;
        final String sentLastId=lastId;

        HashMap<String, String> params=new HashMap<>();
        params.put("r","order/order/bills");
        // uid and token identify the signed-in user on every query.
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("type",infoType);//信息类型，0不区分，1生效交易，2完结交易，3关闭交易
        params.put("role",role);//角色，0不区分，1买，2卖
        if(!TextUtils.isEmpty(lastId)){
            params.put("lastid",lastId);
        }
        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                if(seq==requestSeq){
                    // requestLastId is set only for the current reply, right before it is handed
                    // on, so requestSuccessful can tell whether that reply was a first page.
                    requestLastId=sentLastId;
                    OrderFormAllListActivity.this.requestSuccessful(response);
                }
            }

            @Override
            public void requestFailure() {
                if(seq==requestSeq){
                    OrderFormAllListActivity.this.requestFailure();
                }
            }
        });

    }

    /**
     * Receives only current replies from loadData's listener. It clears the busy flag first, so a
     * later scroll can request again even if parsing fails. A state of 1 is treated as success;
     * any other state yields an empty list.
     */
    @Override
    public void requestSuccessful(String response) {
        isLodding=false;
        try {
            JSONObject object = new JSONObject(response);
            int state = object.optInt("state");
            ArrayList<HashMap<String, Object>> list=new ArrayList<>();
            if(state==1){
                // The menu counts are refreshed only by first-page replies, so paging further does
                // not touch them.
                if(TextUtils.isEmpty(requestLastId)) {
                    String buyed = object.optString("buyed");//买到
                    String selled = object.optString("selled");//卖出
                    String half_count = object.optString("half_count");
                    String success_count = object.optString("success_count");//成功
                    String fail_count = object.optString("fail_count");//失败
                    tv_order_form_all_menu_all_number.setText(buyed);
                    tv_order_form_all_menu_all_number_seller.setText(selled);
                    tv_order_form_all_menu_ing_number.setText(half_count);
                    tv_order_form_all_menu_end_number.setText(success_count);
                    tv_order_form_all_menu_close_number.setText(fail_count);
                }
                JSONArray array=object.optJSONArray("list");
                // Each element becomes one map through analysisInfo, and the server's order is
                // kept.
                for(int i=0;i<array.length();i++){
                    list.add(analysisInfo(array.getJSONObject(i)));
                }
            }
            // An empty request cursor means the response is the first page, so it replaces the list;
            // otherwise it is appended. When state is not 1 the list is empty, so a failed first
            // page clears the adapter and a failed later page adds nothing.
            if(TextUtils.isEmpty(requestLastId)){
                adapter.setData(list);
            }else{
                adapter.addData(list);
            }

        } catch (JSONException e) {
            // A parse error is thrown before setData or addData runs, so on such an error the
            // adapter keeps its current rows.
            e.printStackTrace();
        }

    }

    /**
     * Only clears the busy flag. The list and counts stay as they were, and nothing is retried
     * until the next scroll or menu choice.
     */
    @Override
    public void requestFailure() {
        isLodding=false;
    }

    /**
     * Flattens one order object into a map keyed like its JSON fields, with the seller and buyer
     * fields merged in. Both nested objects use the key color, so they are stored as scolor and
     * bcolor to keep them apart. optString gives an empty string for a missing field, and endtime
     * is kept as an int that is 0 when missing or not numeric. A null or empty object gives an
     * empty map.
     */
    private HashMap<String,Object> analysisInfo(JSONObject object){
        HashMap<String,Object> map=new HashMap<>();
        if(object==null||object.length()==0){
            return map;
        }
        String id = object.optString("id");
        map.put("id",id);//本条ID
        String total_amount = object.optString("total_amount");
        map.put("total_amount",total_amount);// 支付总金额
        String order_sn =  object.optString("order_sn");
        map.put("order_sn",order_sn);//总单号
        String out_trade_no =  object.optString("out_trade_no");
        map.put("out_trade_no",out_trade_no);//支付单号
        String info_id =  object.optString("info_id");
        map.put("info_id",info_id);//信息id
        String info_type =  object.optString("info_type");
        map.put("info_type",info_type);//信息类型
        String picture =  object.optString("picture");
        map.put("picture",picture);//信息缩略图
        String size1 =  object.optString("size1");
        map.put("size1",size1);//一级尺寸
        String size2 =  object.optString("size2");
        map.put("size2",size2);//二级尺寸
        String about =  object.optString("about");
        map.put("about",about);//简介
        String new_price =  object.optString("new_price");
        map.put("new_price",new_price);//新品原价
        String add_time =  object.optString("add_time");
        map.put("add_time",add_time);//创建订单时间
        String pay_time =  object.optString("pay_time");
        map.put("pay_time",pay_time);//支付订单时间
        String shipment_time =  object.optString("shipment_time");
        map.put("shipment_time",shipment_time);//发货订单时间
        String receipt_time =  object.optString("receipt_time");
        map.put("receipt_time",receipt_time);//收货订单时间
        String freight =  object.optString("freight");
        map.put("freight",freight);//运费
        String role =  object.optString("role");
        map.put("role",role);//角色（1、买；2、卖）
        String payway =  object.optString("payway");
        map.put("payway",payway);//第三方支付类型
        String note =  object.optString("note");
        map.put("note",note);//备注
        String receiver =  object.optString("receiver");
        map.put("receiver",receiver);//收件人
        String express_sn =  object.optString("express_sn");
        map.put("express_sn",express_sn);//单号
        String trade_type =  object.optString("trade_type");
        map.put("trade_type",trade_type);//交易方式
        String status =  object.optString("status");
        map.put("status",status);//订单状态
        int endtime =  object.optInt("endtime");
        map.put("endtime",endtime);//订单关闭时间
        String matter =  object.optString("matter");
        map.put("matter",matter);//关闭原因
        String refund_type =  object.optString("refund_type");
        map.put("refund_type",refund_type);//订单退款类型

        //卖家信息
        JSONObject sobject=object.optJSONObject("seller");
        String sid = sobject.optString("sid");
        map.put("sid",sid);//卖家uid
        String sname = sobject.optString("sname");
        map.put("sname",sname);//卖家昵称
        String slogo = sobject.optString("slogo");
        map.put("slogo",slogo);//卖家头像
        String slevel = sobject.optString("slevel");
        map.put("slevel",slevel);//卖家等级
        String sphone = sobject.optString("sphone");
        map.put("sphone",sphone);//卖家手机
        String scolor = sobject.optString("color");
        map.put("scolor",scolor);//卖家名字颜色
        //买家信息
        JSONObject bobject=object.optJSONObject("buyer");
        String bid = bobject.optString("bid");
        map.put("bid",bid);//买家uid
        String bname = bobject.optString("bname");
        map.put("bname",bname);//买家昵称
        String blogo = bobject.optString("blogo");
        map.put("blogo",blogo);//买家头像
        String blevel = bobject.optString("blevel");
        map.put("blevel",blevel);//买家等级
        String bphone = bobject.optString("bphone");
        map.put("bphone",bphone);//买家手机
        String bcolor = bobject.optString("color");
        map.put("bcolor",bcolor);//买家名字颜色

        return map;
    }

    /**
     * From API 24 the popup height is set to the screen height minus the bottom edge of the title
     * bar, so it fills the space below the title. For example, a 1920 px screen with the title
     * ending at 200 px gives 1720 px. On older versions the popup is shown at its full-size
     * parameters.
     */
    private void showMenu(){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Rect visibleFrame = new Rect();
            rl_title.getGlobalVisibleRect(visibleFrame);
            int height = rl_title.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(rl_title, 0, 0);
        } else {
            popupWindow.showAsDropDown(rl_title,0,0);
        }
        // guideIn is built lazily and reused; it turns the arrow from 90 to -90 degrees over 500
        // ms, the mirror of guideOut.
        if(guideIn==null){
            guideIn = ObjectAnimator.ofFloat(iv_order_form_all_menu_guide, "rotation", new float[]{
                    90f,-90f
            });
            guideIn.setDuration(500);
        }

        guideIn.start();
    }

    ObjectAnimator guideIn;
    ObjectAnimator guideOut;
    MyHandler handler;
    boolean isTopMenuShow=false;


    /**
     * Holds the activity weakly, so queued messages do not keep a finished activity reachable.
     * Once the activity is collected, nothing re-posts the message and the loop ends.
     */
    static class MyHandler extends Handler {
        private WeakReference<OrderFormAllListActivity> mOuter;

        public MyHandler(OrderFormAllListActivity activity) {
            mOuter = new WeakReference<OrderFormAllListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderFormAllListActivity activity = mOuter.get();
            if (activity != null) {
                activity.setTimer();
                // Re-posting from inside handleMessage keeps the tick going; onDestroy removes the
                // pending message to stop it.
                activity.handler.sendEmptyMessageDelayed(0,1000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick before teardown, so setTimer does not run on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Clearing instance stops orderReceipt callbacks from refreshing a destroyed screen.
        instance=null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==0X5FC){
            if(data!=null){
                Bundle extras=data.getBundleExtra("parameter");
                if(extras!=null){
                    String orderid = extras.getString("orderid");
                    String type = extras.getString("type");
                    orderReceipt(orderid,type);
                }
            }
        }
    }

    /**
     * 物流中心的订单确认收货，退货退款
     */
    private void orderReceipt(String orderid,String type){
        // Sends orderid and type exactly as received, together with the user's uid and token.
        HashMap<String, String> params=new HashMap<>();
        params.put("r","order/order/receipt");
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("orderid",orderid);//订单表记录ID
        params.put("type",type);
        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int state = object.optInt("state",0);
                    // When state is 1, OrderListActivity is reloaded with updataRequest(3) and
                    // this list from its first page, each only if that screen is alive. Other
                    // states, parse errors and failures change nothing on screen.
                    if(state==1){
                        if(OrderListActivity.instance!=null){
                            OrderListActivity.instance.updataRequest(3);
                        }
                        if(OrderFormAllListActivity.instance!=null){
                            OrderFormAllListActivity.instance.updataRequest();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

}
