/*
 * Shows one exhibition's details and lets the user add or edit a personal trip entry for it, made
 * of a planned time, note text, a reminder flag and an optional system calendar event. The data
 * arrives either as a serialized ExTripModel in the launching intent or, when that is absent, from
 * the presenter by exhibition id, and both paths end in requestExTrip. requestExTrip fills the
 * views, computes the range the time picker allows and stores the model in tripdata. The add
 * button first forces a time pick, then asks for calendar permissions before commitTrip writes
 * calendar events and sends the entry through the presenter. commitStart then hands the updated
 * model and its list position back to the caller.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.customview.flowlayout.FlowLayout;
import com.galveria.talkart.dialog.TimeCalendarPop;
import com.galveria.talkart.exhibition.contract.ExTripInfoContract;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;
import com.galveria.talkart.exhibition.presenter.ExTripInfoPresenter;
import com.galveria.talkart.exhibition.utils.ExMainItemTagUtil;
import com.galveria.talkart.exhibition.utils.ExTripUtil;
import com.galveria.talkart.permission.PermissionDialogUtil;
import com.galveria.talkart.permission.RuntimeRationale;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StatusBarUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitionTripInfoActivity extends TalkartBaseActivity implements
    ExTripInfoContract.View {
  @BindView(R.id.iv_ex_field_info_top)
  SimpleDraweeView ivExFieldInfoTop;
  @BindView(R.id.iv_ex_field_info_top_more)
  ImageView ivExFieldInfoTopMore;
  @BindView(R.id.tv_ex_field_info_top_fieldtitle)
  TextView tvExFieldInfoTopFieldtitle;
  @BindView(R.id.iv_ex_field_info_top_time_content)
  ImageView ivExFieldInfoTopTimeContent;
  @BindView(R.id.tv_ex_field_info_top_time)
  TextView tvExFieldInfoTopTime;
  @BindView(R.id.iv_ex_field_info_top_address)
  ImageView ivExFieldInfoTopAddress;
  @BindView(R.id.rl_ex_field_info_top_address)
  RelativeLayout rlExFieldInfoTopAddress;
  @BindView(R.id.tv_ex_field_info_top_address)
  TextView tvExFieldInfoTopAddress;
  @BindView(R.id.iv_ex_field_info_top_title)
  ImageView ivExFieldInfoTopTitle;

  @BindView(R.id.tlv_ex_field_info_top_tag)
  FlowLayout tlvExFieldInfoTopTag;
  @BindView(R.id.iv_share_weixin)
  ImageView ivShareWeixin;
  @BindView(R.id.iv_share_weixin_friends)
  ImageView ivShareWeixinFriends;
  @BindView(R.id.iv_share_other)
  ImageView ivShareOther;
  @BindView(R.id.rl_ex_field_search)
  LinearLayout rlExFieldSearch;
  @BindView(R.id.rl_ex_field_title)
  RelativeLayout rlExFieldTitle;
  @BindView(R.id.tv_title_name)
  TextView tvTitleName;
  @BindView(R.id.rl_aution_preview_show_back)
  RelativeLayout rlAutionPreviewShowBack;
  @BindView(R.id.tv_ex_trip_nz)
  TextView tvExTripNz;
  @BindView(R.id.cb_ex_trip_nz)
  CheckBox cbExTripNz;
  @BindView(R.id.rl_ex_trip_nz)
  RelativeLayout rlExTripNz;
  @BindView(R.id.tv_ex_trip_rl)
  TextView tvExTripRl;
  @BindView(R.id.cb_ex_trip_rl)
  CheckBox cbExTripRl;
  @BindView(R.id.rl_ex_trip_rl)
  RelativeLayout rlExTripRl;
  @BindView(R.id.et_ex_trip_info_content)
  EditText etExTripInfoContent;
  @BindView(R.id.iv_ex_add_trip)
  ImageView ivExAddTrip;
  @BindView(R.id.tv_ex_add_trip)
  TextView tvExAddTrip;
  @BindView(R.id.rl_ex_add_trip)
  RelativeLayout rlExAddTrip;
  @BindView(R.id.tv_ex_trip_time)
  TextView tvExTripTime;
  @BindView(R.id.rl_ex_trip_time)
  RelativeLayout rlExTripTime;
  @BindView(R.id.iv_new_info_back_pic)
  ImageView iv_new_info_back_pic;

  /**
   * Empty until the user picks a time, then holds it in yyyy-MM-dd HH:mm form. The add button
   * checks for emptiness to decide between opening the picker and committing.
   */
  String sendTime = "";
  /**
   * Exhibition id sent to the presenter. It comes from the exid extra but is replaced by the
   * model's id when a model is passed in.
   */
  private String id;
  private ExTripInfoPresenter presenter;
  /**
   * List position given by the caller, or -1 when absent. It is echoed back unchanged in the
   * result intent.
   */
  private int position;
  /**
   * Set by requestExTrip. commitTrip and commitStart dereference it, so both need a successful
   * requestExTrip first.
   */
  private ExTripModel tripdata;
  Date endTime;
  Date startTime;
  /**
   * A non-empty value means the entry already exists on the server, which switches button texts to
   * their edit wording.
   */
  String schedule_id;
  /**
   * Picker selection and bounds in epoch milliseconds. They stay -1 until requestExTrip computes
   * them.
   */
  long calendarSelectTime = -1;
  long calendarStartTime = -1;
  long calendarEndTime = -1;
  @Override
  protected void initVariables(Bundle savedInstanceState) {
    setContentView(R.layout.activity_ex_trip_info);
    position = getIntent().getIntExtra("position",-1);
    // loadData depends on this presenter existing before it runs.
    presenter = new ExTripInfoPresenter(this,this);
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    DensityUtils.applyFont(this,getView());
    StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    // 48dp plus the status bar height keeps a 48dp title area below a translucent status bar. For
    // example, at 3x density with a 72px status bar, the height is 144 + 72 = 216px.
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)rlExFieldTitle.getLayoutParams();
    layoutParams.height = DensityUtils.dip2px(this,48) + StatusBarUtil.getStatusBarHeight(this);

  }

  @Override
  protected void loadData() {
    ExTripModel data = (ExTripModel) getIntent().getSerializableExtra("tripdata");
    id = getIntent().getStringExtra("exid");
    if(data == null){
      // With no model in the intent, the progress shown here is dismissed once requestExTrip
      // receives the fetched data. A failed fetch goes to requestExTripError instead.
      presenter.initExTrip(id);
      showProgress();
    }else {
      id = data.getId();
      requestExTrip(data);
    }

  }

  /**
   * Only three ids have cases below, and any other id passes through the switch with no action.
   */
  @OnClick({R.id.rl_aution_preview_show_back, R.id.rl_ex_add_trip,R.id.rl_ex_trip_time, 2131297972})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rl_aution_preview_show_back:
        finish();
        break;
      case R.id.rl_ex_trip_time:
        getTime();
        break;
      case R.id.rl_ex_add_trip:
        // A first tap with no chosen time only opens the picker. A tap after a time has been
        // picked goes on to the permission request.
        if(TextUtils.isEmpty(sendTime)){
          getTime();
        }else {
          calendarPermission();
        }

        break;
    }
  }

  /**
   * Requests calendar read and write access, and commitTrip runs only when access is granted.
   * After a permanent denial, a dialog leads to the system settings, and returning from them
   * restarts this whole request. An ordinary denial does nothing.
   */
  private void calendarPermission(){
    AndPermission.with(this)
        .runtime()
        .permission(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        .rationale(new RuntimeRationale())
        .onGranted(new Action<List<String>>() {
          @Override
          public void onAction(List<String> permissions) {
            commitTrip();
          }
        })
        .onDenied(new Action<List<String>>() {
          @Override
          public void onAction(List<String> permissions) {
            if (AndPermission.hasAlwaysDeniedPermission(ExhibitionTripInfoActivity.this, permissions)) {

              PermissionDialogUtil.getInstance().showCalendarDialog(ExhibitionTripInfoActivity.this,permissions, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  AndPermission.with(ExhibitionTripInfoActivity.this)
                      .runtime()
                      .setting()
                      .onComeback(new Setting.Action() {
                        @Override
                        public void onAction() {
                          calendarPermission();
                        }
                      }).start();
                }
              },null);
            }
          }
        })
        .start();
  }

  private void getTime() {

    // The picker is built once, with the bounds as they stand at the first open. Later changes to
    // the calendar fields do not reach it.
    if (timeCalendarUtil == null) {
      timeCalendarUtil = new TimeCalendarPop(this, calendarSelectTime, calendarStartTime,
          calendarEndTime, new TimeCalendarPop.TimeChangeListen() {
            @Override
            public void onTimeChange(Calendar calendar) {
              // The pick is cut to minute precision, then parsed back into a Date only to compute
              // the weekday suffix shown after the time.
              CharSequence time = DateFormat.format("yyyy-MM-dd HH:mm", calendar);
              sendTime = (String) time;
              Date date = TalkartTimeUtil.timeToDate(sendTime,"yyyy-MM-dd HH:mm");
              tvExTripTime.setText(sendTime+" 星期"+TalkartTimeUtil.dayForWeek(date));
              if(schedule_id != null && !TextUtils.isEmpty(schedule_id)){
                tvExAddTrip.setText("确认修改");
              }else {
                tvExAddTrip.setText("确认添加");
              }
            }
          });
    }

    timeCalendarUtil.showTimeCalendar();

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  TimeCalendarPop timeCalendarUtil;

  /**
   * remind becomes "1" only when the reminder box is checked. calendar stays empty unless the
   * calendar box is checked, in which case it holds the new event's id as text. The local id
   * shadows the exhibition id field and holds the schedule id, which only selects the branch.
   */
  private void commitTrip(){
    showProgress();
    String remind = "0";
    if(cbExTripNz.isChecked()){
      remind = "1";
    }
    String calendar = "";
    String content = etExTripInfoContent.getText().toString();
    String id = tripdata.getSchedule_id();
    String oldmark = tripdata.getMark();
    if(id != null && !TextUtils.isEmpty(id)){
      // For an existing entry, the old calendar event whose id is stored in mark is deleted first,
      // so editing does not leave duplicate events. The mark must be numeric text, or Long.valueOf
      // throws.
      if(oldmark != null && !TextUtils.isEmpty(oldmark)){
        //删除原来提醒
        ExTripUtil.delCalendarEvent(this,Long.valueOf(oldmark));
      }

      if(cbExTripRl.isChecked()){
        // The event starts at the picked time and ends 1000 ms later.
        calendar = ""+
            ExTripUtil.addCalendarEvent(this,tvExFieldInfoTopFieldtitle.getText().toString(),content,tvExFieldInfoTopAddress.getText().toString(),TimeUtils.getLongType(sendTime,"yyyy-MM-dd HH:mm"),TimeUtils.getLongType(sendTime,"yyyy-MM-dd HH:mm")+1000L);
      }

      // The seconds suffix turns the pick into yyyy-MM-dd HH:mm:ss, and this.id passes the
      // exhibition id, not the schedule id.
      presenter.commitTrip(this.id,sendTime+":00",remind,content,calendar);

      // tripdata is updated before the server replies. plan_time becomes the picked time in
      // milliseconds as text, and mark becomes the new event id, or empty.
      tripdata.setContent(content);
      tripdata.setRemind(remind);
      tripdata.setPlan_time(""+TimeUtils.getLongType(sendTime,"yyyy-MM-dd HH:mm"));
      tripdata.setMark(calendar);
    }else {
      if(cbExTripRl.isChecked()){
        calendar = ""+
            ExTripUtil.addCalendarEvent(this,tvExFieldInfoTopFieldtitle.getText().toString(),content,tvExFieldInfoTopAddress.getText().toString(),TimeUtils.getLongType(sendTime,"yyyy-MM-dd HH:mm"),TimeUtils.getLongType(sendTime,"yyyy-MM-dd HH:mm")+1000L);
      }

      presenter.commitTrip(this.id,sendTime+":00",remind,content,calendar);
      tripdata.setContent(content);
      tripdata.setRemind(remind);
      tripdata.setPlan_time(""+TimeUtils.getLongType(sendTime,"yyyy-MM-dd HH:mm"));
      tripdata.setMark(calendar);
    }




  }

  @Override
  public void requestExTrip(ExTripModel data) {
    if(data==null){
      return;
    }
    // Stored first, because the commit and result paths read this model.
    tripdata = data;
    dismissProgress();
    String imgurl = data.getBanner();
    if(imgurl != null){
      ivExFieldInfoTop.setImageURI(Uri.parse(imgurl));
    }
    tvExFieldInfoTopFieldtitle.setText(data.getTitle());
    startTime = TalkartTimeUtil.timeToDate(data.getStarttime());
    endTime = TalkartTimeUtil.timeToDate(data.getEndtime());
    tvExFieldInfoTopTime.setText(TalkartTimeUtil.exDateFormat(startTime,endTime));
    String address = data.getAddress();
    if (TextUtils.isEmpty(address)) {
      rlExFieldInfoTopAddress.setVisibility(View.GONE);
    }else {
      rlExFieldInfoTopAddress.setVisibility(View.VISIBLE);
      tvExFieldInfoTopAddress.setText(address);
    }

    String plan_time = data.getPlan_time();
    // The upper bound is always the exhibition end. The branches below only move the selection and
    // the lower bound.
    calendarEndTime = endTime.getTime();
    if(plan_time ==null || TextUtils.isEmpty(plan_time)){
      // When the exhibition has not started, the default and lower bound become exactly 86400000
      // ms (24 hours) before its start. A start three days ahead therefore gives a default two
      // days ahead.
      if (startTime.getTime() > System.currentTimeMillis()) {

        //时间未开启，
        Date tempstartTime = new Date(startTime.getTime() - 86400000L);
        tvExTripTime.setText(TalkartTimeUtil.dateToString(tempstartTime,"yyyy-MM-dd HH:mm")+" 星期"+TalkartTimeUtil.dayForWeek(tempstartTime)+"(提前一天)");
        calendarSelectTime = tempstartTime.getTime();
        calendarStartTime = tempstartTime.getTime();
        calendarEndTime = endTime.getTime();
      } else if (endTime.getTime() > System.currentTimeMillis()) {

        //时间已开始，未结束
        Date curdate = new Date();
        // While the exhibition is running, and also after it has ended, the current time becomes
        // both the default and the lower bound.
        tvExTripTime.setText(TalkartTimeUtil.dateToString(curdate,"yyyy-MM-dd HH:mm")+" 星期"+TalkartTimeUtil.dayForWeek(curdate));
        calendarStartTime = System.currentTimeMillis();
        calendarSelectTime = System.currentTimeMillis();

      } else {
        Date curdate = new Date();
        tvExTripTime.setText(TalkartTimeUtil.dateToString(curdate,"yyyy-MM-dd HH:mm")+" 星期"+TalkartTimeUtil.dayForWeek(curdate));
        calendarStartTime = System.currentTimeMillis();
        calendarSelectTime = curdate.getTime();
      }
    }else {
      // With a saved plan time, that time is the default. The lower bound is a day before the
      // start if not started, or now while running, and a saved time already past is moved up to
      // now. After the end, the lower bound keeps its earlier value, -1 on a first load.
      Date tempTime = TalkartTimeUtil.timeToDate(plan_time);
      tvExTripTime.setText(TalkartTimeUtil.dateToString(tempTime,"yyyy-MM-dd HH:mm")+" 星期"+TalkartTimeUtil.dayForWeek(tempTime));
      calendarSelectTime = tempTime.getTime();
      //时间未开启，
      if (startTime.getTime() > System.currentTimeMillis()) {
        Date tempstartTime = new Date(startTime.getTime() - 86400000L);
        calendarStartTime = tempstartTime.getTime();
        calendarEndTime = endTime.getTime();
      } else if (endTime.getTime() > System.currentTimeMillis()) {
        calendarStartTime = System.currentTimeMillis();
        if(calendarSelectTime<System.currentTimeMillis()){
          calendarSelectTime = System.currentTimeMillis();
        }
      }
    }

    // A start later than the end resets the default and lower bound to now, overriding the
    // branches above.
    if (startTime.getTime()>endTime.getTime()){
      calendarStartTime = System.currentTimeMillis();
      calendarSelectTime = System.currentTimeMillis();
    }

    ExMainItemTagUtil exMainItemTagUtil = new ExMainItemTagUtil(tlvExFieldInfoTopTag,this);
    String ticket = data.getTickets();
    if (ticket != null && !TextUtils.isEmpty(ticket)) {
      // A ticket text equal to the free label gets gray colours, and any other ticket text gets
      // the highlight colour for both arguments. Observe tags follow in gray, then icons for a
      // wifi or parking value of "1".
      if (ticket.equals("免费")) {
        exMainItemTagUtil.setLable(ticket, ContextCompat.getColor(this, R.color.shuohua_gray_21),
                ContextCompat.getColor(this, R.color.shuohua_gray_3));
      } else {
        exMainItemTagUtil.setLable(ticket, ContextCompat.getColor(this, R.color.shuohua_ex_huang),
                ContextCompat.getColor(this, R.color.shuohua_ex_huang));
      }
    }
    List<String> tags = data.getObserve();
    if (tags != null && tags.size() != 0) {
      for (String s : tags) {
        exMainItemTagUtil.setLable(s, ContextCompat.getColor(this, R.color.shuohua_gray_21),
                ContextCompat.getColor(this, R.color.shuohua_gray_3));
      }
    }
    String wifi = data.getWifi();

    if (wifi != null && wifi.equals("1")) {
      exMainItemTagUtil.setDrawable(R.drawable.icon_ex_wifi);
    }
    String parking = data.getParking();
    if (parking != null && parking.equals("1")) {
      exMainItemTagUtil.setDrawable(R.drawable.icon_ex_p);
    }

    schedule_id = data.getSchedule_id();
    // A new entry starts with both boxes checked. An existing one restores the reminder box from
    // remind, which must be non-null here, and the calendar box from whether a mark is stored.
    if(schedule_id == null || TextUtils.isEmpty(schedule_id)){
      cbExTripNz.setChecked(true);
      cbExTripRl.setChecked(true);
      tvExAddTrip.setText("添加行程");
    }else {
      cbExTripNz.setChecked(data.getRemind().equals("1"));
      String mark = data.getMark();
      cbExTripRl.setChecked(!TextUtils.isEmpty(mark));
      tvExAddTrip.setText("修改行程");
    }
    String content = data.getContent();
    if(content != null){
      etExTripInfoContent.setText(content);
    }
  }

  @Override
  public void requestExTripError() {
    ToastUtil.makeTextError(this,"数据异常");
    finish();
  }

  @Override
  public void commitStart(int code, String json) {
    dismissProgress();
    // Code 1 means success. The response's id field becomes the schedule id, and optString gives
    // an empty string when it is missing.
    if(code == 1){
      ToastUtil.makeTextSuccess(this,"添加成功");
      try {
        JSONObject jsonObject = new JSONObject(json);
        String id = jsonObject.optString("id");
        tripdata.setSchedule_id(id);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // The caller receives the same list position and the updated model, so it can replace that
      // row.
      Intent intent = new Intent();
      intent.putExtra("position",position);
      intent.putExtra("tripdata",tripdata);
      setResult(RESULT_OK,intent);
      finish();
    }else {
      // Any other code shows the response text itself as the error message, and the screen stays
      // open. The changes commitTrip made to tripdata, and any calendar event it added, remain in
      // place.
      ToastUtil.makeTextError(this,json);
    }
  }
}
