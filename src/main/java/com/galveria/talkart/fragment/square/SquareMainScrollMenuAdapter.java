/*
 * Shows a one-row section with a vertically scrolling news ticker, an image and an optional "more"
 * link. setData turns the menu beans into styled lines, builds the layout helper with its padding,
 * margin and background, and restarts a five-second timer. Each timer tick advances the shared
 * count and moves the ticker to the next line, but only once onBindViewHolder has stored the
 * ticker view. count % spans.size() selects both the line shown and the bean a tap opens.
 * onDestroy stops the timer.
 */
package com.galveria.talkart.fragment.square;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.customview.AutoVerticalScrollTextView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.LogUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.works.model.MainMenuBean;
import com.galveria.talkart.works.model.SquareMenuBean;
import com.galveria.talkart.works.util.MainReplacementSpan;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SquareMainScrollMenuAdapter extends DelegateAdapter.Adapter<SquareMainBaseHolder> {
    private Activity activity;
    /**
     * Each subscription to this interval starts its own timer, and ticks are delivered on the main
     * thread.
     */
    Observable<Long> observable;
    Disposable disposable;
    String img;
    SquareMenuBean moreMenu;
    List<SquareMenuBean> list;
    AutoVerticalScrollTextView stv_square_news;
    List<SpannableString> spans;
    int count;
    LinearLayoutHelper layoutHelper;
    String bgimg;
    String bgColor;

    public SquareMainScrollMenuAdapter(Activity activity) {
        this.activity = activity;
        // The first tick comes immediately, then one every 5000 ms.
        observable = Observable.interval(0, 5000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
    }

    public void setData(MainMenuBean bean) {
        moreMenu = bean.getMoreMenu();
        // spans is rebuilt, but count is not reset, so the ticker continues from the old count
        // modulo the new size.
        spans = new ArrayList<>();
        img = bean.getPic();
        String color = bean.getColor();
        list = bean.getMenuBeanList();
        if (list != null) {
            for (SquareMenuBean menuBean : list) {
                String text = menuBean.getText();
                // Each line is the bean's text, a space, then its title. For text "Hot" and title
                // "New works", the line is "Hot New works" and the span covers characters 0 to 3.
                SpannableString spannableString = new SpannableString(text + " " + menuBean.getTitle());
                int colorId = TalkartColorUtil.getColorByString(activity, color, R.color.identifica_color);
                MainReplacementSpan colorSpan = new MainReplacementSpan(activity, colorId, colorId, 3, text);
                spannableString.setSpan(colorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // spans gets one entry per bean in the same order, so index i in spans matches
                // index i in list.
                spans.add(spannableString);
            }
        }
        bgimg = bean.getBgimg();
        bgColor = bean.getBgcolor();

        // A fresh helper is built on every setData, and onCreateLayoutHelper returns the newest
        // one.
        layoutHelper = new LinearLayoutHelper();
        // bean.getLeft dp is used as padding on both left and right, and bean.getTop dp as margin
        // on both top and bottom. A left of 10 gives 10 dp on each side.
        layoutHelper.setPadding(DensityUtils.dip2px(MyApplication.getInstance(), bean.getLeft()), 0, DensityUtils.dip2px(MyApplication.getInstance(), bean.getLeft()), 0);
        layoutHelper.setMargin(0, DensityUtils.dip2px(MyApplication.getInstance(), bean.getTop()), 0, DensityUtils.dip2px(MyApplication.getInstance(), bean.getTop()));
        // With no background image, the background colour comes from bgColor, with R.color.white
        // passed in. Otherwise BindListener loads bgimg into the layout's background view.
        if (TextUtils.isEmpty(bgimg)) {
            int colorByString = TalkartColorUtil.getColorByString(activity, bgColor, R.color.white);
            layoutHelper.setBgColor(colorByString);
        } else {
            layoutHelper.setLayoutViewBindListener(new BindListener(activity, bgimg));
            layoutHelper.setLayoutViewUnBindListener(new UnbindListener(""));
        }
        // The previous subscription is disposed first so only one timer advances count at a time.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        start();
    }

    private void start() {
        observable.subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The handle is kept so that onDestroy and the next setData can stop this timer.
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // Ticks that arrive before any view is bound are dropped and do not advance count.
                if (stv_square_news != null) {
                    count++;
                    stv_square_news.next();
                    stv_square_news.setText(spans.get(count % spans.size()));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Ends the ticker's timer when the screen holding the adapter goes; the next setData starts it
     * again.
     */
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // This is null if setData has not run yet.
        return layoutHelper;
    }

    @Override
    public SquareMainBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_main_fragment_scroll, parent, false);
        TextView stv_square_news_more = view.findViewById(R.id.stv_square_news_more);
        // The more link is set up only when the row is created, from moreMenu as it was at that
        // time.
        setMore(stv_square_news_more);
        return new SquareMainBaseHolder(view);
    }

    /**
     * Hidden when moreMenu is null. Otherwise it is coloured from moreMenu.getFontcolor, with
     * R.color.shuohua_gray_1 passed in, and given a click that opens moreMenu's target.
     */
    public void setMore(TextView stv_square_news_more) {
        if (moreMenu == null) {
            stv_square_news_more.setVisibility(View.GONE);
        } else {
            stv_square_news_more.setVisibility(View.VISIBLE);
            int colorByString = TalkartColorUtil.getColorByString(activity, moreMenu.getFontcolor(), R.color.shuohua_gray_1);
            stv_square_news_more.setTextColor(colorByString);
            String res = moreMenu.getRes();
            String content = moreMenu.getContent();
            // The fields are read into locals once, so the click listeners below use these values
            // and not later changes to moreMenu.
            String congregation = moreMenu.getCongregation();
            String searchSort = moreMenu.getSearchSort();
            String infoid = moreMenu.getId();
            int isLogin = moreMenu.getIsLogin();
            int type = moreMenu.getType();
            String title = moreMenu.getTitle();
            // When login is required, a tap runs the verification first and the target is opened
            // from the verification callback.
            if (isLogin == 1) {
                stv_square_news_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                            @Override
                            public void verficationCallback() {
                                Bundle bundle = new Bundle();
                                bundle.putString("res", res);
                                bundle.putString("searchSort", searchSort);
                                bundle.putString("content", content);
                                bundle.putString("congregation", congregation);
                                bundle.putInt("isLogin", isLogin);
                                bundle.putString("title", title);
                                TalkartStartUtil.startActivity(activity, type, infoid, bundle);
                            }
                        });

                    }
                });

            } else {
                // Without the login flag the same bundle is built and the screen is opened
                // directly, with no verification step.
                stv_square_news_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("res", res);
                        bundle.putString("searchSort", searchSort);
                        bundle.putString("content", content);
                        bundle.putString("congregation", congregation);
                        bundle.putInt("isLogin", isLogin);
                        bundle.putString("title", title);
                        TalkartStartUtil.startActivity(activity, type, infoid, bundle);
                    }
                });
            }

        }
    }

    @Override
    public void onBindViewHolder(SquareMainBaseHolder holder, int position) {
        // A new ticker view is initialised once; every bind refreshes its text, image and click.
        AutoVerticalScrollTextView newsView = holder.itemView.findViewById(R.id.stv_square_news);
        // The views are compared by identity, so init runs only when a different ticker view is
        // bound.
        if (stv_square_news != newsView) {
            stv_square_news = newsView;
            stv_square_news.init();
        }
        if (stv_square_news != null) {
            // The current line is shown at once instead of waiting for the next tick.
            stv_square_news.setText(spans.get(count % spans.size()));
            SimpleDraweeView stv_square_scroll_img = holder.itemView.findViewById(R.id.stv_square_scroll_img);
            // A null img clears the image.
            stv_square_scroll_img.setImageURI(img == null ? null : Uri.parse(img));
            stv_square_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // count is read at tap time, so the tap opens the line currently showing.
                        // With count 7 and 3 items, it opens index 1. A null list throws inside
                        // the try and is caught.
                        SquareMenuBean squareMenuBean = list.get(count % spans.size());
                        int type = squareMenuBean.getType();
                        String id = squareMenuBean.getId();
                        LogUtil.i("SquareMainScrollMenuAdapter-----------infoType:" + type);
                        LogUtil.i("SquareMainScrollMenuAdapter-----------id:" + id);
                        TalkartStartUtil.startActivity(activity, type, id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Before setData, or when no beans were given, the section has no rows, so no view is
        // bound.
        if (spans == null || spans.size() == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The single ticker row always uses view type 2.
        return 2;
    }

    private static class UnbindListener implements BaseLayoutHelper.LayoutViewUnBindListener {

        private String imgUrl;

        public UnbindListener(final String imgURl) {
            this.imgUrl = imgURl;
        }

        @Override
        public void onUnbind(View view, BaseLayoutHelper layoutHelper) {

        }

    }

    /**
     * Listens for vlayout binding the section's background view and, when it is a
     * SimpleDraweeView, loads imgUrl into it. Other view types are left alone.
     */
    private static class BindListener implements BaseLayoutHelper.LayoutViewBindListener {

        private String imgUrl;

        private String bgcolor;
        Context context;

        public BindListener(Context context, String imgUrl) {
            this.imgUrl = imgUrl;
            this.context = context;
        }

        @Override
        public void onBind(final View view, BaseLayoutHelper layoutHelper) {
            if (view instanceof SimpleDraweeView) {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view;
                // This is only attached when bgimg is non-empty, so imgUrl here is the non-empty
                // bgimg.
                simpleDraweeView.setImageURI(Uri.parse(imgUrl));
            }
        }
    }
}
