/*
 * Draws an order's progress as a row of numbered rings joined by lines, with a step title above
 * each ring and two blocks of status text, or only the two text blocks when the view is short.
 * setStatus is the main entry point: it builds the step list on first use, fills each step's title
 * and the count of highlighted steps from a status code and a JSON message, then sets the remark
 * and remind texts and requests a redraw. onDraw reads this shared state (data, selectNumber,
 * remarkText, remindText, maxHeight) and reuses two paints, resetting colour, size and alignment
 * before each use. Sizes from the setters go through DensityUtils before they are stored, so every
 * field holds pixels.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.OrderFormPayBarBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderFormPayBar extends View {

    /**
     * Text blocks drawn under the rings or alone in the short layout; null or empty values are
     * skipped in onDraw because TextUtils.isEmpty covers both.
     */
    private String remarkText,remindText;

    /**
     * Shared by every text draw in onDraw, so each draw sets its own colour, size and alignment
     * first and never relies on what the previous draw left, except where noted below.
     */
    private TextPaint textPaint;
    /**
     * Stroke-only paint used for both the rings and the connecting lines; its colour switches
     * between defaultColor and selectColor per step.
     */
    private Paint roundedPaint;

    private int defaultColor;
    private int selectColor;

    /**
     * All four hold pixels; coreTextMargin serves as the padding between the number and its ring,
     * the gap between a ring and its title, and the gap between the text blocks.
     */
    private int coreTextMargin,titleTextSize,coreTextSize,payBarMargin;    //数字 上的参考点数值

    /**
     * Number of steps, counted from the first, drawn in selectColor; 0 highlights none and 5
     * highlights every ring of a five-step list.
     */
    int selectNumber = 0;

    private int lineSize;   //圆形框线大小

    /**
     * Pixel height used to place the ring row at maxHeight / 2 and to choose the layout; it stays
     * 0 until setMaxHeight runs, and 0 selects the text-only layout.
     */
    int maxHeight = 0;

    /**
     * Null until the first setStatus call, so onDraw draws nothing before then; setStatus creates
     * it and status 0 clears it.
     */
    private ArrayList<OrderFormPayBarBean> data;

    /**
     * Only the two-argument constructor assigns it; the dp/sp setters and onDraw pass it to
     * DensityUtils.
     */
    private Context context;

    public OrderFormPayBar(Context context) {
        super(context);
    }


    public OrderFormPayBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before setPayBarMargin runs, because that setter reads the field rather than the
        // parameter.
        this.context = context;

        // Attributes are read by position in the OrderFormPayBar styleable array, not by named
        // index constants, so the positions 0 to 4 below depend on that array's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OrderFormPayBar);
        defaultColor = typedArray.getColor(2, getResources().getColor(R.color.gray));
        selectColor = typedArray.getColor(3, getResources().getColor(R.color.talkary_yellow));
        // The attribute values are read already in pixels. The defaults 18, 11 and 6 are sp and are
        // converted to pixels here.
        coreTextSize = (int) typedArray.getDimension(1, DensityUtils.sp2px(context, 18));
        titleTextSize = (int) typedArray.getDimension(4, DensityUtils.sp2px(context, 11));
        coreTextMargin = (int) typedArray.getDimension(0, DensityUtils.sp2px(context, 6));
        // 35 dp, converted to pixels inside the setter.
        setPayBarMargin(35);
        // Ring and line stroke width, fixed at 2 dp; no setter changes it.
        lineSize = DensityUtils.dp2px(context,2);

        initPaint();
        // Recycled only after every attribute has been read; reading from it afterwards is not
        // allowed.
        typedArray.recycle();
    }

    /**
     * 设置进度条距离左右的margin值 单位dp
     *
     * @param payBarMargin 距离的dp值
     */
    private void setPayBarMargin(int payBarMargin) {
        // Takes dp and stores pixels; the same margin applies on both sides of the ring row.
        this.payBarMargin = DensityUtils.dp2px(context, payBarMargin);
        invalidate();
    }

    /**
     * 设置被选中的数量
     *
     * @param selectNumber 被选中的数量
     */
    public void setSelectNumber(int selectNumber) {
        // Unlike the other setters this does not call invalidate, so the new value shows at the
        // next redraw; setStatus always ends with one.
        this.selectNumber = selectNumber;
    }

    /**
     * 设置最大高度
     *
     * @param maxHeight 最大高度（dp）
     */
    public void setMaxHeight(int maxHeight) {
        // Takes dp, while onDraw compares the stored pixels with 110 sp; if DensityUtils scales dp
        // and sp alike, 108 as passed for status 0 gives the text-only layout and 110 or more
        // gives the ring row.
        this.maxHeight = DensityUtils.dp2px(context, maxHeight);
        invalidate();
    }

    /**
     * coreTextMargin  数字 上的参考点数值
     *
     * @param coreTextMargin sp
     */
    public void setcoreTextMargin(int coreTextMargin) {
        // Takes sp here, whereas the constructor stores the attribute value as pixels.
        this.coreTextMargin = DensityUtils.sp2px(context, coreTextMargin);
        invalidate();
    }

    /**
     * 背景色
     *
     * @param defaultColor 颜色
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }

    /**
     * 前景色
     *
     * @param selectColor 颜色
     */
    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }

    /**
     * 中间大字体的大小
     *
     * @param coreTextSize 字体大小
     */
    public void setCoreTextSize(int coreTextSize) {
        // Takes sp and stores pixels; this size is both the number's text size and, halved, part
        // of the ring radius, so changing it also moves the rings.
        this.coreTextSize = DensityUtils.sp2px(context, coreTextSize);
        invalidate();
    }

    /**
     * 中间上标题的大小
     *
     * @param titleTextSize 字体大小
     */
    public void setTitleTextSize(int titleTextSize) {
        // Takes sp and stores pixels; used only for the step titles above the rings.
        this.titleTextSize = DensityUtils.sp2px(context, titleTextSize);
        invalidate();
    }

    /**
     * Creates the two shared paints once; colour, size and alignment are left for onDraw to set
     * before each use.
     */
    private void initPaint() {
        roundedPaint = new Paint();
        roundedPaint.setAntiAlias(true);
        roundedPaint.setStyle(Paint.Style.STROKE);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // Every text in the view uses the application-wide typeface from MyApplication.face.
        textPaint.setTypeface(MyApplication.face);
    }

    /**
     * Maps a status code and its JSON message onto step titles, selectNumber and the two text
     * blocks, then requests a redraw.
     */
    public void setStatus(int status, JSONObject msg) {
        // optString returns an empty string for a missing key, so the equals checks below return
        // false instead of throwing.
        String payway = msg.optString("payway");
        String type = msg.optString("type");
        String desc = msg.optString("desc");
        String tips = msg.optString("tips");
        String infoType = msg.optString("info_type");
        // The step list is built on the first call, and again once status 0 has emptied it; its
        // length is fixed then: five steps when type is empty or "2", three otherwise. Later calls
        // reuse this list whatever their type, and branches that write index 3 or 4 need the
        // five-step list.
        if (data==null || data.isEmpty()){
            data = new ArrayList<>();
            if (TextUtils.isEmpty(type) || type.equals("2")){
                OrderFormPayBarBean orderFormPayBarBean = new OrderFormPayBarBean("1");
                data.add(orderFormPayBarBean);
                orderFormPayBarBean = new OrderFormPayBarBean("2");
                data.add(orderFormPayBarBean);
                orderFormPayBarBean = new OrderFormPayBarBean("3");
                data.add(orderFormPayBarBean);
                orderFormPayBarBean = new OrderFormPayBarBean("4");
                data.add(orderFormPayBarBean);
                orderFormPayBarBean = new OrderFormPayBarBean("5");
                data.add(orderFormPayBarBean);
            }else{
                OrderFormPayBarBean orderFormPayBarBean = new OrderFormPayBarBean("1");
                data.add(orderFormPayBarBean);
                orderFormPayBarBean = new OrderFormPayBarBean("2");
                data.add(orderFormPayBarBean);
                orderFormPayBarBean = new OrderFormPayBarBean("3");
                data.add(orderFormPayBarBean);
            }
        }
        // A status with no case leaves titles and selectNumber as the previous call set them; only
        // the text blocks change, through the lines after the switch.
        switch (status) {
            case 0:
                // Emptying the list leaves onDraw nothing to draw in the ring loop, and it makes
                // the next setStatus build a new list from that call's type.
                data.clear();
                // Only this case changes the height, switching to the text-only layout; no other
                // case sets it back.
                setMaxHeight(108);
                setRemarkText("本次交易已取消");
                setRemindText(msg.optString("matter"));
                break;
            case 1:
                // Every title is in its finished form and selectNumber 5 highlights all five rings
                // and the four lines between them.
                data.get(0).titleText = "已确认";
                if (payway.equals("2")) {
                    data.get(1).titleText = "线下付款";
                } else {
                    data.get(1).titleText = "已付款";
                }
                data.get(2).titleText = "已发货";
                data.get(3).titleText = "已收货";
                data.get(4).titleText = "已评价";
                setSelectNumber(5);
                setRemarkText("交易完成，买卖双方都已评价");
                setRemindText("本次订单已完结");
                break;
            case 2100:
                // All five titles are in their pending form and selectNumber 0 leaves every ring
                // and line in defaultColor.
                data.get(0).titleText = "待确认";
                data.get(1).titleText = "待付款";
                data.get(2).titleText = "待发货";
                data.get(3).titleText = "待收货";
                data.get(4).titleText = "待评价";
                setSelectNumber(0);
                setRemarkText("买家准备付款，等您确认订单");
                setRemindText("倒计时结束仍未确认，交易自动关闭");
                break;
            case 2110:
                data.get(0).titleText = "待确认";
                data.get(1).titleText = "待付款";
                data.get(2).titleText = "待发货";
                data.get(3).titleText = "待收货";
                data.get(4).titleText = "待评价";
                setSelectNumber(0);
                setRemarkText("等待卖家确认订单");
                setRemindText("若倒计时结束卖家仍未确认，交易将自动取消");
                break;
            case 2111:
                // An info_type of "1" or "11" picks the alternative first-step title; any other
                // value, including a missing one, picks the default.
                if (infoType.equals("1")||infoType.equals("11")) {
                    data.get(0).titleText = "已拍下";
                }else {
                    data.get(0).titleText = "已确认";
                }
                data.get(1).titleText = "待付款";
                data.get(2).titleText = "待发货";
                data.get(3).titleText = "待收货";
                data.get(4).titleText = "待评价";
                setSelectNumber(1);
                setRemarkText("卖家已确认，请您尽快通过说画支付货款");
                setRemindText("倒计时结束您仍未付款，订单自动关闭");
                break;
            case 2101:
                if (infoType.equals("1")||infoType.equals("11")) {
                    data.get(0).titleText = "已拍下";
                }else {
                    data.get(0).titleText = "已确认";
                }
                data.get(1).titleText = "待付款";
                data.get(2).titleText = "待发货";
                data.get(3).titleText = "待收货";
                data.get(4).titleText = "待评价";
                setSelectNumber(1);
                setRemarkText("您已确认，可以提醒Ta尽快通过说画进行支付啦");
                setRemindText("倒计时结束买家仍未付款，订单自动关闭");
                break;
            case 2112:
                if (infoType.equals("1")||infoType.equals("11")) {
                    data.get(0).titleText = "已拍下";
                }else {
                    data.get(0).titleText = "已确认";
                }
                data.get(1).titleText = "已付款";
                data.get(2).titleText = "待发货";
                data.get(3).titleText = "待收货";
                data.get(4).titleText = "待评价";
                setSelectNumber(2);
                setRemarkText("您已付款，请提醒卖家及时发货");
                setRemindText("倒计时结束卖家仍未发货，订单自动关闭");
                break;
            case 2102:
                if (infoType.equals("1")||infoType.equals("11")) {
                    data.get(0).titleText = "已拍下";
                }else {
                    data.get(0).titleText = "已确认";
                }
                data.get(1).titleText = "已付款";
                data.get(2).titleText = "待发货";
                data.get(3).titleText = "待收货";
                data.get(4).titleText = "待评价";
                setSelectNumber(2);
                setRemarkText("买家已付款，请您及时发货");
                setRemindText("倒计时结束您仍未发货，订单自动关闭");
                break;
            case 2113:
                if (infoType.equals("1")||infoType.equals("11")) {
                    data.get(0).titleText = "已拍下";
                }else {
                    data.get(0).titleText = "已确认";
                }
                // Both payway branches highlight three steps; they differ only in the second-step
                // title and the case's texts.
                if (payway.equals("2")) {
                    data.get(1).titleText = "线下付款";
                    setSelectNumber(3);
                    setRemarkText("您已同意“线下付款 当面交易”尽快约Ta交易吧~");
                    setRemindText("倒计时结束您仍未确认收货，订单将自动关闭。");
                }else{
                    data.get(1).titleText = "已付款";
                    setSelectNumber(3);
                    setRemarkText("卖家已发货,您收货后确认无误请选择“确认收货”");
                    setRemindText("倒计时结束您仍未确认收货，系统将自动确认，钱款将会支付给卖家");
                }
                data.get(2).titleText = "已发货";
                data.get(3).titleText = "待收货";
                data.get(4).titleText = "待评价";
                break;
            case 2103:
                if (infoType.equals("1")||infoType.equals("11")) {
                    data.get(0).titleText = "已拍下";
                }else{
                    data.get(0).titleText = "已确认";
                }
                if (payway.equals("2")) {
                    data.get(1).titleText = "线下付款";
                    setSelectNumber(3);
                    setRemarkText("“线下付款 当面交易”交易完成后提醒买家确认收货");
                    setRemindText("倒计时结束买家仍未确认收货，订单将自动关闭。");
                }else{
                    data.get(1).titleText = "已付款";
                    setSelectNumber(3);
                    setRemarkText("您已发货，买家收货后提醒Ta进行“确认收货”操作");
                    setRemindText("倒计时结束买家仍未确认收货，系统将自动确认，钱款将会支付到您的钱包中");
                }
                data.get(2).titleText = "已发货";
                data.get(3).titleText = "待收货";
                data.get(4).titleText = "待评价";
                break;
            case 2200:
                if (infoType.equals("1")||infoType.equals("11")) {
                    data.get(0).titleText = "已拍下";
                }else {
                    data.get(0).titleText = "已确认";
                }
                if (payway.equals("2")) {
                    data.get(1).titleText = "线下付款";
                }else {
                    data.get(1).titleText = "已付款";
                }
                data.get(2).titleText = "已发货";
                // selectNumber 4 highlights the first four rings and the three lines between them,
                // leaving the last ring and the line into it plain.
                data.get(3).titleText = "交易成功";
                data.get(4).titleText = "待评价";
                setSelectNumber(4);
                setRemarkText("交易成功，等待您评价本次交易");
                setRemindText("倒计时结束您仍未做出评价，评价功能将会关闭");
                break;
            case 2201:
                if (infoType.equals("1")||infoType.equals("11")) {
                    data.get(0).titleText = "已拍下";
                }else {
                    data.get(0).titleText = "已确认";
                }
                if (payway.equals("2")) {
                    data.get(1).titleText = "线下付款";
                }else {
                    data.get(1).titleText = "已付款";
                }
                data.get(2).titleText = "已发货";
                data.get(3).titleText = "交易成功";
                data.get(4).titleText = "待评价";
                setSelectNumber(4);
                setRemarkText("交易成功，买家已评价，等待您评价本次交易");
                setRemindText("倒计时结束您仍未做出评价，评价功能将会关闭");
                break;
            case 2202:
                if (infoType.equals("1")||infoType.equals("11")) {
                    data.get(0).titleText = "已拍下";
                }else {
                    data.get(0).titleText = "已确认";
                }
                if (payway.equals("2")) {
                    data.get(1).titleText = "线下付款";
                }else {
                    data.get(1).titleText = "已付款";
                }
                data.get(2).titleText = "已发货";
                data.get(3).titleText = "交易成功";
                data.get(4).titleText = "已评价";
                // With 5 every ring is highlighted although the last title here can still be the
                // pending form in other cases; the count, not the title, sets the colour.
                setSelectNumber(5);
                setRemarkText("交易成功，您已评价，等待卖家评价本次交易");
                setRemindText("倒计时结束卖家仍未做出评价，评价功能将会关闭");
                break;
            case 2211:
                if (infoType.equals("1")||infoType.equals("11")) {
                    data.get(0).titleText = "已拍下";
                }else {
                    data.get(0).titleText = "已确认";
                }
                if (payway.equals("2")) {
                    data.get(1).titleText = "线下付款";
                }else {
                    data.get(1).titleText = "已付款";
                }
                data.get(2).titleText = "已发货";
                data.get(3).titleText = "交易成功";
                data.get(4).titleText = "待评价";
                setSelectNumber(4);
                setRemarkText("交易成功，卖家已评价，等待您评价本次交易");
                setRemindText("倒计时结束您仍未做出评价，评价功能将会关闭");
                break;
            case 2212:
                if (infoType.equals("1")||infoType.equals("11")) {
                    data.get(0).titleText = "已拍下";
                }else {
                    data.get(0).titleText = "已确认";
                }
                if (payway.equals("2")) {
                    data.get(1).titleText = "线下付款";
                }else {
                    data.get(1).titleText = "已付款";
                }
                data.get(2).titleText = "已发货";
                data.get(3).titleText = "交易成功";
                data.get(4).titleText = "已评价";
                setSelectNumber(5);
                setRemarkText("交易成功，您已评价，等待买家评价本次交易");
                setRemindText("倒计时结束您仍未做出评价，评价功能将会关闭");
                break;
            case 2301:
                // The type "1" branch writes only indices 0 to 2, so it works with the three-step
                // list, while the other branch writes all five.
                if (type.equals("1")){
                    data.get(0).titleText = "申请退款";
                    data.get(1).titleText = "商家处理";
                    data.get(2).titleText = "退款完成";
                    setSelectNumber(1);
                }else{
                    data.get(0).titleText = "申请退货";
                    data.get(1).titleText = "商家处理";
                    data.get(2).titleText = "退货给商家";
                    data.get(3).titleText = "商家确认";
                    data.get(4).titleText = "退货完成";
                    setSelectNumber(1);
                }
                setRemarkText("买家申请退货，等待您的处理");
                setRemindText("若双方无法达成一致,请申请说画介入");
                break;
            case 2302:
                if (type.equals("1")){
                    data.get(0).titleText = "申请退款";
                    data.get(1).titleText = "商家处理";
                    data.get(2).titleText = "退款完成";
                    setSelectNumber(2);
                }else{
                    data.get(0).titleText = "申请退货";
                    data.get(1).titleText = "商家处理";
                    data.get(2).titleText = "退货给商家";
                    data.get(3).titleText = "商家确认";
                    data.get(4).titleText = "退货完成";
                    setSelectNumber(2);
                }
                setRemarkText("您已同意退货，请提醒卖家及时发货");
                setRemindText("若双方无法达成一致,请申请说画介入");
                break;
            case 2303:
                if (type.equals("1")){
                    data.get(0).titleText = "申请退款";
                    data.get(1).titleText = "商家处理";
                    data.get(2).titleText = "退款完成";
                }else{
                    data.get(0).titleText = "申请退货";
                    data.get(1).titleText = "商家处理";
                    data.get(2).titleText = "退货给商家";
                    data.get(3).titleText = "商家确认";
                    data.get(4).titleText = "退货完成";
                    setSelectNumber(3);
                }
                setRemarkText("买家已发货,您收货后确认无误请选择“确认收货”");
                setRemindText("若双方无法达成一致,请申请说画介入");
                break;
            case 2304:
                if (type.equals("1")){
                    data.get(0).titleText = "申请退款";
                    data.get(1).titleText = "商家处理";
                    data.get(2).titleText = "退款完成";
                    setSelectNumber(3);
                }else{
                    data.get(0).titleText = "申请退货";
                    data.get(1).titleText = "商家处理";
                    data.get(2).titleText = "退货给商家";
                    data.get(3).titleText = "商家确认";
                    data.get(4).titleText = "退货完成";
                    // Here selectNumber is 5 against a five-step list, so the whole row, lines
                    // included, is highlighted.
                    setSelectNumber(5);
                }
                setRemarkText("退款退货完成");
                setRemindText("经过双方共同努力，顺利完成此次退款退货");
                break;
            case 2311:
                if (type.equals("1")){
                    data.get(0).titleText = "申请退款";
                    data.get(1).titleText = "商家处理";
                    data.get(2).titleText = "退款完成";
                    setSelectNumber(1);
                }else{
                    data.get(0).titleText = "申请退货";
                    data.get(1).titleText = "商家处理";
                    data.get(2).titleText = "退货给商家";
                    data.get(3).titleText = "商家确认";
                    data.get(4).titleText = "退货完成";
                    setSelectNumber(1);
                }
                setRemarkText("您已申请退款，请提醒Ta尽快处理");
                setRemindText("若双方无法达成一致,请申请“说画介入”");
                break;
            case 2312:
                if (type.equals("1")){
                    data.get(0).titleText = "申请退款";
                    data.get(1).titleText = "商家处理";
                    data.get(2).titleText = "退款完成";
                    setSelectNumber(2);
                }else{
                    data.get(0).titleText = "申请退货";
                    data.get(1).titleText = "商家处理";
                    data.get(2).titleText = "退货给商家";
                    data.get(3).titleText = "商家确认";
                    data.get(4).titleText = "退货完成";
                    setSelectNumber(2);
                }
                setRemarkText("卖家同意退款，请您尽快发货");
                setRemindText("若双方无法达成一致,请申请说画介入");
                break;
            case 2313:
                if (type.equals("1")){
                    data.get(0).titleText = "申请退款";
                    data.get(1).titleText = "商家处理";
                    data.get(2).titleText = "退款完成";
                    setSelectNumber(3);
                }else{
                    data.get(0).titleText = "申请退货";
                    data.get(1).titleText = "商家处理";
                    data.get(2).titleText = "退货给商家";
                    data.get(3).titleText = "商家确认";
                    data.get(4).titleText = "退货完成";
                    setSelectNumber(3);
                }
                setRemarkText("您已发货，卖家收货后提醒Ta进行“确认收货”操作");
                setRemindText("若双方无法达成一致,请申请说画介入");
                break;
            case 2314:
                if (type.equals("1")){
                    data.get(0).titleText = "申请退款";
                    data.get(1).titleText = "商家处理";
                    data.get(2).titleText = "退款完成";
                    setSelectNumber(3);
                }else{
                    data.get(0).titleText = "申请退货";
                    data.get(1).titleText = "商家处理";
                    data.get(2).titleText = "退货给商家";
                    data.get(3).titleText = "商家确认";
                    data.get(4).titleText = "退货完成";
                    setSelectNumber(5);
                }
                setRemarkText("退款退货完成");
                setRemindText("经过双方共同努力，顺利完成此次退款退货");
                break;
        }
        // The shown texts always come from desc and tips, replacing the texts a case set just
        // above; an empty desc or tips leaves that block empty, and onDraw skips it.
        setRemarkText(desc);
        setRemindText(tips);
        // Redraws once with all of the state changed above, including selectNumber, which has no
        // invalidate of its own.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first setStatus call.
        if (data == null) {
            return;
        }

//      根据传入的数值计算交易完成一栏占用的高度
        int ringRadius = coreTextSize/2 + coreTextMargin;   //圆圈的半径
        // ringRadius is half the number's text size plus coreTextMargin. Example:
        // coreTextSize 54 px and coreTextMargin 18 px give 45 px. marginX is the centre x of the
        // first circle; adding the radius keeps the ring's outer edge payBarMargin from the view's
        // edge.
        int marginX = ringRadius+payBarMargin;
        // Space between neighbouring circle centres. Example: width 1080, ringRadius 30 and payBarMargin
        // 105 give marginX 135 and (1080 - 270) / 4 = 202 px for five steps. List sizes here are
        // 5, 3 or 0, never 1, so the divisor is never zero. With 0 it is -1, and the loop below
        // has nothing to place.
        int everyPartWidth = (getWidth() - marginX - marginX) / (data.size() - 1);  //计算每一段pay_bar的长度
        // Vertical centre of the ring row; the number, the title and both text blocks are placed
        // relative to it.
        int paddingY = maxHeight / 2;

        // Short views draw only the two text blocks; with maxHeight still 0 this branch is always
        // taken.
        if (maxHeight<DensityUtils.sp2px(context,110)){
            textPaint.setColor(defaultColor);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(DensityUtils.sp2px(context, 13));
            // Drawn as one line, without wrapping, at x = payBarMargin (marginX - ringRadius),
            // with its baseline on the ring row's centre line.
            if (!TextUtils.isEmpty(remarkText)) {
                //绘制交易完成的文字
                canvas.drawText(remarkText, marginX-ringRadius, paddingY, textPaint);
            }
            if (!TextUtils.isEmpty(remindText)) {
                textPaint.setColor(selectColor);
                // The remind text wraps to the width between the two circle-centre insets. It is
                // drawn ringRadius below the remark baseline.
                StaticLayout staticLayout = new StaticLayout(remindText,
                        textPaint, getWidth()-marginX-marginX, Layout.Alignment.ALIGN_NORMAL,
                        1.1f, 0f, false);
                //将画布移动到指定的x,y位置
                canvas.translate(marginX-ringRadius, paddingY + ringRadius);
                // The canvas keeps this translation, since no save or restore surrounds it.
                staticLayout.draw(canvas);
            }
        }else {
            for (int i = 0; i < data.size(); i++) {
                // Ring centre x; with marginX 135 and everyPartWidth 202, the five centres are
                // 135, 337, 539, 741 and 943.
                int X = i * everyPartWidth + marginX;
                OrderFormPayBarBean orderFormPayBarBean = data.get(i);
                // Steps before selectNumber use selectColor; with selectNumber 2 the rings at
                // indices 0 and 1 are highlighted.
                if (i < selectNumber) {
                    roundedPaint.setColor(selectColor);
                    textPaint.setColor(selectColor);
                } else {
                    roundedPaint.setColor(defaultColor);
                    textPaint.setColor(defaultColor);
                }
                roundedPaint.setStrokeWidth(lineSize);
                //画圆
                canvas.drawCircle(X, paddingY, ringRadius, roundedPaint);
                roundedPaint.setStrokeWidth(lineSize);
                //画连接线
                if (i != data.size() - 1) {
                    if (i + 1 < selectNumber) {
                        roundedPaint.setColor(selectColor);
                    } else {
                        roundedPaint.setColor(defaultColor);
                    }
                    // Runs from the right edge of this ring to the left edge of the next, so it
                    // does not cross the ring strokes.
                    canvas.drawLine(X + ringRadius, paddingY, X + everyPartWidth -ringRadius, paddingY, roundedPaint);
                }
                //画title的数字 此时如果用下标增序
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(coreTextSize);
                // The baseline below works out to paddingY - (top + bottom) / 2, centring the
                // glyph box on the ring centre; with top -50, bottom 13 and paddingY 100 it gives
                // (200 - 13 + 50) / 2 = 118.
                Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
                //这里这么做的目的是垂直居中
                int baseline = (paddingY * 2 - fontMetrics.bottom - fontMetrics.top) / 2;
                canvas.drawText(orderFormPayBarBean.serialNumber, X, baseline, textPaint);
                textPaint.setTextSize(titleTextSize);
                // Title baseline sits coreTextMargin above the top of the ring, centred on the
                // same x as the number.
                canvas.drawText(orderFormPayBarBean.titleText, X, paddingY - ringRadius - coreTextMargin, textPaint);
            }
            //交易完成的文字高度
            int remarkTextHeight = 1;
            // remarkTextHeight holds a line count, not pixels; it stays 1 when there is no remark,
            // so the remind block still steps down one line height.
            if (!TextUtils.isEmpty(remarkText)) {
                textPaint.setColor(defaultColor);
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setTextSize(DensityUtils.sp2px(context, 13));
                // The remark wraps to the view width minus one inset. It starts ringRadius plus
                // coreTextMargin below the bottom of the rings.
                StaticLayout staticLayout = new StaticLayout(remarkText,
                        textPaint, getWidth()-marginX, Layout.Alignment.ALIGN_NORMAL,
                        1.1f, 0f, false);
                // Line count of the wrapped remark, later multiplied by a line height to place the
                // remind block beneath it.
                remarkTextHeight = staticLayout.getLineCount();
                //将画布移动到指定的x,y位置
                canvas.translate(marginX-ringRadius, paddingY + ringRadius * 2 + coreTextMargin);
                //绘制交易完成的文字
                staticLayout.draw(canvas);
            }
            //申请售后的文字高度,关闭时间的文字高度
            if (!TextUtils.isEmpty(remindText)) {
                // Metrics are read before the size is set, so they reflect the size left by
                // earlier drawing: 13 sp after a remark, otherwise titleTextSize from the last
                // ring drawn.
                Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setTextSize(DensityUtils.sp2px(context, 13));
                textPaint.setColor(selectColor);
                StaticLayout staticLayout = new StaticLayout(remindText,
                        textPaint, getWidth()-marginX, Layout.Alignment.ALIGN_NORMAL,
                        1.1f, 0f, false);
                //将画布移动到指定的x,y位置
                if (TextUtils.isEmpty(remarkText)) {
                    // With no remark the canvas is still at its original origin, so it is moved to
                    // where the remark would have started; otherwise the remark's translation is
                    // already in effect.
                    canvas.translate(marginX-ringRadius, paddingY + ringRadius * 2 + coreTextMargin);
                }
                // Moves down coreTextMargin plus one line height per remark line; with 2 lines, a
                // metric height of 40 and coreTextMargin 18 that is 98 px below the remark's top.
                canvas.translate(0, coreTextMargin + remarkTextHeight * (fontMetrics.bottom - fontMetrics.top));
                staticLayout.draw(canvas);
            }

        }
        // Runs on the canvas as translated above, since no translation is undone.
        super.onDraw(canvas);
    }
    /**
     * Null or empty hides the remark block; setStatus replaces this value on every call.
     */
    public void setRemarkText(String remarkText) {
        this.remarkText = remarkText;
        invalidate();
    }

    /**
     * Null or empty hides the remind block; setStatus replaces this value on every call.
     */
    public void setRemindText(String remindText) {
        this.remindText = remindText;
        invalidate();
    }
}
