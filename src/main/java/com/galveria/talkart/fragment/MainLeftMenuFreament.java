/*
 * Builds a vertically scrolling weather panel inside a sliding side menu and snaps its scroll
 * position to the top or bottom after each touch gesture. loadData requests weather JSON over
 * HTTP. When state is 1, it preloads the picture and passes the raw body to setWeatherInfo, which
 * parses the day list into string maps. setWeatherInfo then calls setData to rebuild the menu: a
 * near-screen-height header for the first day, then a 60dp row for each later day. onTouch picks a
 * direction when a finger lifts and starts a runnable that scrolls 40 px every 10 ms through
 * mHandler until an end is reached. isScroll blocks new snaps while one is running, and closing
 * the sliding menu jumps the scroll back to the top.
 */
package com.galveria.talkart.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.FrescoUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainLeftMenuFreament extends TalkartBaseFragment implements View.OnTouchListener {

  /**
   * Root view inflated in createView; initViews finds its children from it, so createView must run
   * first.
   */
  View view;

  ScrollView sv_main_sliding_menu;
  LinearLayout ll_main_menu;

  /**
   * Touch coordinates of the current gesture; only satrtY drives decisions, and the value 0
   * doubles as "not yet recorded".
   */
  float satrtX = 0;
  float satrtY = 0;
  float endX = 0;
  float endY = 0;

  /**
   * Screen size in pixels, refreshed on each setData call and used to size the header and the
   * rows.
   */
  private int width = 0;
  private int height = 0;
  /**
   * True while a snap is running; onTouch ignores finger lifts until message 0 sets it back to
   * false.
   */
  private boolean isScroll = false;

  /**
   * Drives the stepwise scroll: what 1 schedules the next downward step and what 2 the next upward
   * step, each 10 ms later, and what 0 ends the snap. Returning false lets the Handler fall
   * through to its own handleMessage, which does nothing in the base class.
   */
  Handler mHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      if (msg.what == 1) {
        mHandler.postDelayed(toBottomRunnable, 10);
      } else if (msg.what == 2) {

        mHandler.postDelayed(toTopRunnable, 10);
      } else if (msg.what == 0) {
        isScroll = false;
      }
      return false;
    }
  });

  /**
   * Scroll offset after the previous downward step; when a step leaves the offset equal to this,
   * the view has reached its bottom.
   */
  int maxScollY = 0;

  @Override
  public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
    view = layoutInflater.inflate(R.layout.layout_main_sliding_menu, parent, false);
    return view;
  }

  @Override
  protected void initVariables(Bundle savedInstanceState) {
    // Builds the lookup that setData uses to turn each day's weatherpic code into a drawable.
    initWeatherPicMap();
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    sv_main_sliding_menu = (ScrollView) view.findViewById(R.id.sv_main_sliding_menu);
    // The fragment watches touches on the scroll view itself; onTouch returns false, so normal
    // finger scrolling still happens.
    sv_main_sliding_menu.setOnTouchListener(this);
    ll_main_menu = (LinearLayout) view.findViewById(R.id.ll_main_menu);
  }

  @Override
  protected void loadData() {
    // The response body is read as plain text by convertResponse below and handled in onSuccess.
    OkGo.<String>get("https://www.artgallery.example/")
        .params("r", "default/weather/info", new boolean[0])
        .execute(new TalkartBaseCallback<String>() {
          @Override
          public void onSuccess(Response<String> response) {
            String body = response.body();

            try {
              org.json.JSONObject jsonObject = new org.json.JSONObject(body);
              // optInt falls back to 0 when state is missing or not a number, so such responses
              // change nothing; JSON errors are caught and only printed.
              int state = jsonObject.optInt("state", 0);
              if (state == 1) {
                String picture = jsonObject.optString("picture");
                // The picture URL is requested before setWeatherInfo runs, because setData later
                // sets the same URL on the header image.
                FrescoUtil.getInstance().preLoadImg(getContext() , picture);
                // The body is parsed a second time inside setWeatherInfo; that method's checked
                // exception is caught just below.
                setWeatherInfo(body);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override
          public String convertResponse(okhttp3.Response response) throws Throwable {
            // Returns the raw body text; an OkHttp response body can only be read once.
            return response.body().string();
          }
        });

  }

  /**
   * Rebuilds ll_main_menu from scratch: entry 0 of lists fills the full-height header, and entries
   * from 1 onward become compact rows under it.
   */
  private void setData(String title, String content, String picture,
                       String cityname, ArrayList<Map<String, String>> lists) {
    width = DensityUtils.getWidth(MyApplication.getInstance());
    height = DensityUtils.getHeight(MyApplication.getInstance());
    if (ll_main_menu != null) {
      // Cleared so that a repeated load replaces the panel instead of appending to it.
      ll_main_menu.removeAllViews();
    }

    // Inflated without a parent, which is why layout params are set explicitly before each view is
    // added.
    View weatherTopItemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_weather_top_item, null);

    ImageView iv_weather_pic = (ImageView) weatherTopItemView.findViewById(R.id.iv_weather_pic);
    TextView tv_weather_week = (TextView) weatherTopItemView.findViewById(R.id.tv_weather_week);
    TextView tv_weather_temperature = (TextView) weatherTopItemView.findViewById(R.id.tv_weather_temperature);
    TextView tv_weather_city_name = (TextView) weatherTopItemView.findViewById(R.id.tv_weather_city_name);
    TextView tv_weather_data = (TextView) weatherTopItemView.findViewById(R.id.tv_weather_data);
    TextView tv_weather_weatherinfo = (TextView) weatherTopItemView.findViewById(R.id.tv_weather_weatherinfo);
    TextView tv_weather_lunar = (TextView) weatherTopItemView.findViewById(R.id.tv_weather_lunar);
    TextView tv_weather_info_title = (TextView) weatherTopItemView.findViewById(R.id.tv_weather_info_title);
    TextView tv_weather_info_content = (TextView) weatherTopItemView.findViewById(R.id.tv_weather_info_content);
    DensityUtils.applyFont(getContext(), tv_weather_info_title);
    DensityUtils.applyFont(getContext(), tv_weather_info_content);
    tv_weather_info_title.setText(title);
    tv_weather_info_content.setText(content);
    SimpleDraweeView iv_weather_picture = (SimpleDraweeView) weatherTopItemView.findViewById(R.id.iv_weather_picture);
    ImageView iv_weather_off = (ImageView) weatherTopItemView.findViewById(R.id.iv_weather_off);
    // Alpha keyframes 1 to 0 to 1 over 2000 ms, repeated indefinitely, make the icon pulse.
    PropertyValuesHolder alphaValues = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f, 1.0f);
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(iv_weather_off, alphaValues).setDuration(2000);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.start();

    LinearLayout ll_weather_off = (LinearLayout) weatherTopItemView.findViewById(R.id.ll_weather_off);
    // Requires the hosting context to be a SlidingFragmentActivity, because of the casts. A tap
    // animates the panel back to the top and then shows the main content.
    ll_weather_off.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        scrollToTop();

        ((SlidingFragmentActivity) getContext()).showContent();//滑动到第一页

      }
    });
    ((SlidingFragmentActivity) getContext()).getSlidingMenu().setOnCloseListener(new SlidingMenu.OnCloseListener() {
      @Override
      public void onClose() {
        // Each setData call replaces this listener. The reset is instant, so the menu reopens at
        // the header.
        scrollTop();
      }
    });
    ((SlidingFragmentActivity) getContext()).getSlidingMenu().setOnOpenListener(new SlidingMenu.OnOpenListener() {
      @Override
      public void onOpen() {

      }
    });
    iv_weather_picture.setImageURI(Uri.parse(picture));


    // With no days, the header is still added, but its texts are blanked and the icon is cleared
    // with resource 0.
    if (lists == null || lists.size() == 0) {
      iv_weather_pic.setImageResource(0);
      tv_weather_city_name.setText("");
      tv_weather_week.setText("");
      tv_weather_temperature.setText("");
      tv_weather_temperature.getPaint().setFakeBoldText(true);
      String time = TimeUtils.getTime(System.currentTimeMillis(), "MM月dd日");
      tv_weather_data.setText("");
      tv_weather_weatherinfo.setText("");
      tv_weather_lunar.setText("");
      // Header height is the screen height minus 20dp. For example, a 1920 px screen at density 3
      // gives 1920 − 60 = 1860 px, so the rows start almost a full screen below.
      weatherTopItemView.setLayoutParams(new RelativeLayout.LayoutParams(width, height
          - DensityUtils.dip2px(getContext(), 20)));
      ll_main_menu.addView(weatherTopItemView);
    } else {

      tv_weather_city_name.setText(cityname);
      // The first entry is today's. The date line shows the device's current date in MM月dd日 form,
      // not the entry's own date field.
      Map<String, String> weatherTodayMap = lists.get(0);

      String weatherpic = weatherTodayMap.get("weatherpic");
      // A weatherpic code absent from weatherPicMap returns null, and unboxing that null to int
      // throws. The catch leaves the icon as inflated.
      try {
        iv_weather_pic.setImageResource(weatherPicMap.get(weatherpic));
      } catch (Exception e) {
        e.printStackTrace();
      }
      tv_weather_week.setText(weatherTodayMap.get("week"));

      tv_weather_temperature.setText(weatherTodayMap.get("temperature"));
      tv_weather_temperature.getPaint().setFakeBoldText(true);
      String time = TimeUtils.getTime(System.currentTimeMillis(), "MM月dd日");

      tv_weather_data.setText(time);

      tv_weather_weatherinfo.setText(weatherTodayMap.get("weather"));
      tv_weather_lunar.setText(weatherTodayMap.get("lunar"));
      weatherTopItemView.setLayoutParams(new RelativeLayout.LayoutParams(width, height
          - DensityUtils.dip2px(getContext(), 20)));
      ll_main_menu.addView(weatherTopItemView);
    }

    // Starts at 1 because entry 0 already filled the header. Each non-null entry becomes a
    // full-width row 60dp high, for example 180 px at density 3.
    for (int i = 1; i < lists.size(); i++) {
      Map<String, String> weatherListItemMap = lists.get(i);

      if (weatherListItemMap != null) {
        View weatherListItemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_weather_list_item, null);
        ImageView iv_weather_item_pic = (ImageView) weatherListItemView.findViewById(R.id.iv_weather_item_pic);
        String itemWeatherpic = weatherListItemMap.get("weatherpic");
        try {
          iv_weather_item_pic.setImageResource(weatherPicMap.get(itemWeatherpic));
        } catch (Exception e) {
          e.printStackTrace();
        }
        TextView tv_weather_item_weatherinfo = (TextView) weatherListItemView.findViewById(R.id.tv_weather_item_weatherinfo);
        tv_weather_item_weatherinfo.setText(weatherListItemMap.get("weather"));
        TextView tv_weather_item_temperature = (TextView) weatherListItemView.findViewById(R.id.tv_weather_item_temperature);
        tv_weather_item_temperature.setText(weatherListItemMap.get("temperature"));
        TextView tv_weather_item_lunar = (TextView) weatherListItemView.findViewById(R.id.tv_weather_item_lunar);
        tv_weather_item_lunar.setText(weatherListItemMap.get("lunar"));
        TextView tv_weather_item_data = (TextView) weatherListItemView.findViewById(R.id.tv_weather_item_data);
        tv_weather_item_data.setText(weatherListItemMap.get("date"));
        TextView tv_weather_item_week = (TextView) weatherListItemView.findViewById(R.id.tv_weather_item_week);
        tv_weather_item_week.setText(weatherListItemMap.get("week"));
        ll_main_menu.addView(
            weatherListItemView,
            new RelativeLayout.LayoutParams(width, DensityUtils.dip2px(getContext(), 60))
        );
      }
    }
  }


  /**
   * Turns each cityweather element into a map with six string keys, then rebuilds the panel.
   * Malformed JSON throws, and a state other than 1 leaves the panel unchanged.
   */
  public void setWeatherInfo(String json) throws Exception {
    ArrayList<Map<String, String>> lists = new ArrayList<>();
    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
    int state = jsonObject.optInt("state", 0);
    if (state == 1) {
      String cityname = jsonObject.optString("cityname");
      String picture = jsonObject.optString("picture");
      String title = jsonObject.optString("title");
      String content = jsonObject.optString("content");
      JSONArray jsonArray = jsonObject.optJSONArray("cityweather");
      for (int i = 0; i < jsonArray.length(); i++) {
        Map<String, String> weatherMap = new HashMap<>();
        org.json.JSONObject weatherJsonObject = jsonArray.optJSONObject(i);

        // Each of the six keys is always stored; absent fields get optString's default, so setData
        // never reads null for these keys.
        weatherMap.put("date", weatherJsonObject.optString("date"));
        weatherMap.put("lunar", weatherJsonObject.optString("lunar"));
        weatherMap.put("weather", weatherJsonObject.optString("weather"));
        weatherMap.put("weatherpic", weatherJsonObject.optString("weatherpic"));
        weatherMap.put("temperature", weatherJsonObject.optString("temperature"));
        weatherMap.put("week", weatherJsonObject.optString("week"));
        lists.add(weatherMap);
      }

      setData(title, content, picture, cityname, lists);
    }
  }

  public void scrollTo(float startX, float startY) {
  }

  /**
   * Jumps to the top at once, unlike the stepped scrollToTop.
   */
  public void scrollTop() {
    sv_main_sliding_menu.scrollTo(0, 0);
  }


  /**
   * Scrolls 40 px down per step, and ScrollView clamps at its maximum. For example, with a maximum
   * of 1000 and a stored offset of 960, the view moves to 1000, which differs from the stored
   * offset, so the snap continues. On the next step it stays at 1000, which matches the stored
   * offset, so message 0 ends the snap.
   */
  private Runnable toBottomRunnable = new Runnable() {
    @Override
    public void run() {
      sv_main_sliding_menu.scrollTo(0, sv_main_sliding_menu.getScrollY() + 40);
      if (maxScollY != sv_main_sliding_menu.getScrollY()) {
        mHandler.sendEmptyMessage(1);
      } else {
        mHandler.sendEmptyMessage(0);
      }
      maxScollY = sv_main_sliding_menu.getScrollY();
    }
  };

  private void scrollToBottom() {
    mHandler.post(toBottomRunnable);
    // Set so that onTouch ignores finger lifts until this snap finishes.
    isScroll = true;
  }

  /**
   * Scrolls 40 px up per step, and ScrollView clamps at 0. For example, starting from 100, the
   * steps go to 60, 20, then 0, and the snap stops there.
   */
  private Runnable toTopRunnable = new Runnable() {
    @Override
    public void run() {
      sv_main_sliding_menu.scrollTo(0, sv_main_sliding_menu.getScrollY() - 40);
      if (sv_main_sliding_menu.getScrollY() > 0) {
        mHandler.sendEmptyMessage(2);
      } else {
        mHandler.sendEmptyMessage(0);
      }
    }
  };

  public void scrollToTop() {
    mHandler.post(toTopRunnable);
    isScroll = true;
  }

  /**
   * Maps weatherpic codes from the response to drawable resource IDs; filled once in
   * initVariables.
   */
  Map<String, Integer> weatherPicMap;

  private void initWeatherPicMap() {
    weatherPicMap = new HashMap<>();
    weatherPicMap.put("baoxue", R.drawable.baoxue);
    weatherPicMap.put("baoyu", R.drawable.baoyu);
    weatherPicMap.put("dabaoyu", R.drawable.dabaoyu);
    weatherPicMap.put("daxue", R.drawable.daxue);
    weatherPicMap.put("dayu", R.drawable.dayu);
    weatherPicMap.put("dongyu", R.drawable.dongyu);
    weatherPicMap.put("duoyun", R.drawable.duoyun);
    weatherPicMap.put("fuchen", R.drawable.fuchen);
    weatherPicMap.put("leizhenyu", R.drawable.leizhenyu);
    weatherPicMap.put("leizhenyubanyoubingbao", R.drawable.leizhenyubanyoubingbao);
    weatherPicMap.put("mai", R.drawable.mai);
    weatherPicMap.put("qiangshachenbao", R.drawable.qiangshachenbao);
    weatherPicMap.put("qing", R.drawable.qing);
    weatherPicMap.put("shachenbao", R.drawable.shachenbao);
    weatherPicMap.put("tedabaoyu", R.drawable.tedabaoyu);
    weatherPicMap.put("wu", R.drawable.wu);
    weatherPicMap.put("xiaoxue", R.drawable.xiaoxue);
    weatherPicMap.put("xiaoyu", R.drawable.xiaoyu);
    weatherPicMap.put("yangsha", R.drawable.yangsha);
    weatherPicMap.put("yin", R.drawable.yin);
    weatherPicMap.put("yujiaxue", R.drawable.yujiaxue);
    weatherPicMap.put("zhenxue", R.drawable.zhenxue);
    weatherPicMap.put("zhenyu", R.drawable.zhenyu);
    weatherPicMap.put("zhongxue", R.drawable.zhongxue);
    weatherPicMap.put("zhongyu", R.drawable.zhongyu);
  }

  /**
   * Records the starting Y of a gesture. When the finger lifts and no snap is running, chooses a
   * snap direction from how far the finger travelled.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        satrtX = event.getX();
        satrtY = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        // satrtY is reset to 0 after each UP or CANCEL, so 0 here means no DOWN was seen; the
        // first MOVE position is used as the start instead.
        if (satrtY == 0) {
          satrtY = event.getY();
        }

        endX = event.getX();
        endY = event.getY();
        break;
      case MotionEvent.ACTION_UP:
        // The threshold is 60dp, e.g. 180 px at density 3. A finger moving from y=500 to 300 (200
        // px up) snaps to the bottom, while 500 to 400 (100 px up) snaps to the top. A long
        // downward drag snaps to the top and a short one to the bottom; equal Y values do nothing.
        if (!isScroll) {
          if (satrtY > event.getY()) {
            if (satrtY - event.getY() > DensityUtils.dip2px(getContext(), 60)) {
              scrollToBottom();
            } else {
              scrollToTop();
            }
          } else if (event.getY() > satrtY) {
            if (event.getY() - satrtY > DensityUtils.dip2px(getContext(), 60)) {
              scrollToTop();
            } else {
              scrollToBottom();
            }
          }
        }
        satrtY = 0;
        break;
      case MotionEvent.ACTION_CANCEL:
        satrtY = 0;
        break;
    }
    // Returning false keeps the ScrollView's own handling, so a snap starts from wherever the
    // finger left the offset.
    return false;
  }
}
