/*
 * Shows the signed-in user's profile screen: a header with name, ID label, avatar and level
 * progress, five social counters, a wallet balance that can be masked, a grid menu and a rotating
 * promo banner. A MeInfoPresenter, created with this fragment as its view, fetches the data and
 * calls back into the MeInfoContract.View methods here to fill the widgets. onResume picks the
 * logged-in or logged-out layout and, when logged in, asks the presenter for socials, score and
 * wallet again. Clicks that lead to personal pages go through TalkartVerificationUtil first, so
 * the target screen opens only from its callback. Event-bus messages received on the main thread
 * trigger partial reloads and redraws.
 */
package com.galveria.talkart.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.com.youth.banner.Banner;
import com.com.youth.banner.indicator.circlenavigator.CircleNavigator2;
import com.com.youth.banner.listener.OnBannerListener;
import com.com.youth.banner.loader.ImageLoaderInterface;
import com.com.youth.banner.transformer.ABaseTransformer;
import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MeInfoEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.FansInfoActivity;
import com.galveria.talkart.activity.FocusInfoActivity;
import com.galveria.talkart.activity.MyInfoActivity;
import com.galveria.talkart.adapter.MeInfoMenuAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseFragment;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.TalkartLevelView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.mvp.Contract.MeInfoContract;
import com.galveria.talkart.mvp.presenter.MeInfoPresenter;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.wallet.TalkartWalletActivity;
import com.galveria.talkart.wallet.util.RequestWalletInfo;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeInfoNewFragment extends TalkartBaseFragment implements View.OnClickListener, MeInfoContract.View, AdapterView.OnItemClickListener {
    /**
     * Inflated in createView; every findViewById in initViews goes through it, so initViews must
     * run after createView.
     */
    View rootView;
    private TextView tv_me_info_name;
    private TextView tv_me_info_shuohuahao;
    private ProgressBar pb_me_info_experience;
    private TextView tv_me_info_experience;
    private SimpleDraweeView iv_me_info_avatar;
    private ImageView iv_publish_object_user_real;
    private ImageView iv_me_info_wallet_eye;

    /**
     * Five counter slots, each a number and a title filled row by row from setSocials; only slots
     * 1 and 2 get click listeners in initViews.
     */
    private TextView tv_me_info_data_1_number;
    private TextView tv_me_info_data_1_title;
    private TextView tv_me_info_data_2_number;
    private TextView tv_me_info_data_2_title;
    private TextView tv_me_info_data_3_number;
    private TextView tv_me_info_data_3_title;
    private TextView tv_me_info_data_4_number;
    private TextView tv_me_info_data_4_title;
    private TextView tv_me_info_data_5_number;
    private TextView tv_me_info_data_5_title;
    private TextView tv_me_info_login;
    private TextView tv_me_info_wallet_money;
    private LinearLayout rl_me_info_data_1;
    private LinearLayout rl_me_info_data_2;
    private LinearLayout rl_me_info_data_3;
    private LinearLayout rl_me_info_data_4;
    private LinearLayout rl_me_info_data_5;

    private TalkartLevelView tv_info_user_level;
    /**
     * Created only while still null, so one adapter instance outlives view recreation and is
     * simply reattached to the new grid.
     */
    private MeInfoMenuAdapter adapter;
    private RelativeLayout rl_meinfo;
    private RelativeLayout rl_me_info;
    private RelativeLayout rl_me_info_wallet;
    private GridView gv_me_info_list_menu;
    private Banner banner_ex_main_top;
    /**
     * Built in initVariables with this fragment as its view; every load call below assumes it is
     * already set.
     */
    MeInfoPresenter meInfoPresenter;

    boolean isLevelInit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is paired with Bus.getOff in onDestroy, so events reach this fragment for
        // its whole lifetime, not only while it is resumed.
        Bus.getOn(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_me_info, null);

        return rootView;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        meInfoPresenter = new MeInfoPresenter(getContext(), this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A width of 0 skips the banner resize below and leaves the layout's own size.
        int screenwidth = DensityUtils.getWidth(getContext());

        iv_me_info_avatar = rootView.findViewById(R.id.iv_me_info_avatar);
        iv_publish_object_user_real = rootView.findViewById(R.id.iv_publish_object_user_real);

        rl_meinfo = rootView.findViewById(R.id.rl_meinfo);
        rl_meinfo.setOnClickListener(this);
        tv_me_info_name = rootView.findViewById(R.id.tv_me_info_name);
        tv_info_user_level = rootView.findViewById(R.id.tv_info_user_level);

        rl_me_info = rootView.findViewById(R.id.rl_me_info);
        tv_me_info_shuohuahao = rootView.findViewById(R.id.tv_me_info_shuohuahao);
        pb_me_info_experience = rootView.findViewById(R.id.pb_me_info_experience);
        tv_me_info_experience = rootView.findViewById(R.id.tv_me_info_experience);

        tv_me_info_login = rootView.findViewById(R.id.tv_me_info_login);
        tv_me_info_login.setOnClickListener(this);

        banner_ex_main_top = rootView.findViewById(R.id.banner_ex_main_top);

        gv_me_info_list_menu = rootView.findViewById(R.id.gv_me_info_list_menu);
        gv_me_info_list_menu.setOnItemClickListener(this);

        if (screenwidth != 0) {
            // Banner height keeps a 298:960 ratio to the screen width plus 20dp for the 10dp top
            // and bottom padding set next; for a 1080px screen, integer math gives 1080*298/960 =
            // 335px plus the 20dp in pixels.
            int interval = screenwidth * 298 / 960+ DensityUtils.dip2px(getActivity(),20);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, interval);
            banner_ex_main_top.setLayoutParams(layoutParams);
            banner_ex_main_top.setPadding(0, DensityUtils.dip2px(getActivity(),10), 0, DensityUtils.dip2px(getActivity(),10));

        }

        if (adapter == null) {
            adapter = new MeInfoMenuAdapter(getActivity());
        }
        gv_me_info_list_menu.setAdapter(adapter);


        rl_me_info_wallet = rootView.findViewById(R.id.rl_me_info_wallet);
        // Hidden until setMeInfoForLogin shows it, so a logged-out user never sees the wallet row.
        rl_me_info_wallet.setVisibility(View.GONE);
        rl_me_info_wallet.setOnClickListener(this);
        iv_me_info_wallet_eye = rootView.findViewById(R.id.iv_me_info_wallet_eye);
        iv_me_info_wallet_eye.setOnClickListener(this);
        tv_me_info_wallet_money = rootView.findViewById(R.id.tv_me_info_wallet_money);

        rl_me_info_data_1 = rootView.findViewById(R.id.rl_me_info_data_1);
        rl_me_info_data_1.setOnClickListener(this);
        tv_me_info_data_1_number = rootView.findViewById(R.id.tv_me_info_data_1_number);
        tv_me_info_data_1_title = rootView.findViewById(R.id.tv_me_info_data_1_title);

        rl_me_info_data_2 = rootView.findViewById(R.id.rl_me_info_data_2);
        rl_me_info_data_2.setOnClickListener(this);
        tv_me_info_data_2_number = rootView.findViewById(R.id.tv_me_info_data_2_number);
        tv_me_info_data_2_title = rootView.findViewById(R.id.tv_me_info_data_2_title);

        // Slots 3 to 5 have no click listener, so tapping them does nothing.
        rl_me_info_data_3 = rootView.findViewById(R.id.rl_me_info_data_3);
        tv_me_info_data_3_number = rootView.findViewById(R.id.tv_me_info_data_3_number);
        tv_me_info_data_3_title = rootView.findViewById(R.id.tv_me_info_data_3_title);

        rl_me_info_data_4 = rootView.findViewById(R.id.rl_me_info_data_4);
        tv_me_info_data_4_number = rootView.findViewById(R.id.tv_me_info_data_4_number);
        tv_me_info_data_4_title = rootView.findViewById(R.id.tv_me_info_data_4_title);

        rl_me_info_data_5 = rootView.findViewById(R.id.rl_me_info_data_5);
        tv_me_info_data_5_number = rootView.findViewById(R.id.tv_me_info_data_5_number);
        tv_me_info_data_5_title = rootView.findViewById(R.id.tv_me_info_data_5_title);

        // One regular typeface is shared by all five counters; the wallet amount gets a bold one
        // in setWalletInfo instead.
        Typeface tf = Typeface.create("System", Typeface.NORMAL);
        tv_me_info_data_1_number.setTypeface(tf);
        tv_me_info_data_2_number.setTypeface(tf);
        tv_me_info_data_3_number.setTypeface(tf);
        tv_me_info_data_4_number.setTypeface(tf);
        tv_me_info_data_5_number.setTypeface(tf);
    }

    @Override
    protected void loadData() {
        // The presenter's initInfo is the only call made here; the per-user loads are issued from
        // onResume.
        meInfoPresenter.initInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from login, the wallet or the profile editor always
        // redraws the header and refetches socials, score and wallet.
        if (TalkartVerificationUtil.getIsLogin()) {
            setMeInfoForLogin();
            meInfoPresenter.loadSocials();
            meInfoPresenter.loadScore();
            meInfoPresenter.loadWallet();

        } else {
            setMeInfoForLogout();
        }
    }

    /**
     * Only redraws the menu grid from its current adapter data; no data is fetched. The guard
     * covers a call made before initViews has built the adapter.
     */
    public void refreshMeMsg() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Returns every header widget to a neutral state so no earlier user's data stays visible:
     * login prompt shown, profile and wallet rows hidden, avatar given an empty URI, badge hidden,
     * all counters "0" and the balance "0.00" with the open-eye icon.
     */
    @Override
    public void setMeInfoForLogout() {
        tv_me_info_login.setVisibility(View.VISIBLE);
        rl_me_info.setVisibility(View.GONE);
        rl_me_info_wallet.setVisibility(View.GONE);
        iv_me_info_avatar.setImageURI(Uri.parse(""));
        iv_publish_object_user_real.setVisibility(View.GONE);

        iv_me_info_wallet_eye.setImageResource(R.drawable.icon_me_talkart_wallet_eye_open);
        tv_me_info_wallet_money.setText("0.00");

        tv_me_info_data_1_number.setText("0");
        tv_me_info_data_2_number.setText("0");
        tv_me_info_data_3_number.setText("0");
        tv_me_info_data_4_number.setText("0");
        tv_me_info_data_5_number.setText("0");
    }

    @Override
    public void setMeInfoForLogin() {
        tv_me_info_login.setVisibility(View.GONE);
        rl_me_info.setVisibility(View.VISIBLE);
        rl_me_info_wallet.setVisibility(View.VISIBLE);
        // The stored user's name field is shown as the ID label; when it is empty a fixed
        // placeholder sentence follows the same prefix.
        String useruid = UserInfoBean.getUserInfo(getActivity()).getName();
        if (TextUtils.isEmpty(useruid)) {
            tv_me_info_shuohuahao.setText("说画号：" + "您还没有设置说画号");
        } else {
            tv_me_info_shuohuahao.setText("说画号：" + useruid);
        }

        String name = UserInfoBean.getUserInfo(getActivity()).getNickname();
        tv_me_info_name.setText(name);

        // Only name, ID and avatar are set here; level and progress come later through
        // setScoreData, and the wallet through setWalletInfo.
        iv_me_info_avatar.setImageURI(Uri.parse(UserInfoBean.getUserInfo(getActivity()).getLogo()));
    }

    @Override
    public void setSocials(final String[][] social) {
        tv_me_info_data_1_number.setText(social[0][0]);
        tv_me_info_data_1_title.setText(social[0][1]);

        tv_me_info_data_2_number.setText(social[1][0]);
        tv_me_info_data_2_title.setText(social[1][1]);

        tv_me_info_data_3_number.setText(social[2][0]);
        tv_me_info_data_3_title.setText(social[2][1]);

        tv_me_info_data_4_number.setText(social[3][0]);
        tv_me_info_data_4_title.setText(social[3][1]);

        tv_me_info_data_5_number.setText(social[4][0]);
        tv_me_info_data_5_title.setText(social[4][1]);
    }

    @Override
    public void setWalletInfo(TalkartWalletBean talkartWalletBean) {
        // Returns early when initViews has not yet bound the wallet views, so a wallet result
        // arriving before the view exists is dropped.
        if(tv_me_info_wallet_money == null){
            return;
        }
        // The certification flag from the wallet data also drives the badge beside the avatar.
        if (talkartWalletBean.isCertified()) {
            iv_publish_object_user_real.setVisibility(View.VISIBLE);
        } else {
            iv_publish_object_user_real.setVisibility(View.GONE);
        }
        // When masked, the amount reads "****" and the eye shows closed; otherwise the amount goes
        // through TalkartMoneyUtil.formatMoney and the eye shows open. Both branches set the same
        // bold typeface.
        if (talkartWalletBean.isHidden()) {
            tv_me_info_wallet_money.setText("****");
            Typeface tf = Typeface.create("System", Typeface.BOLD);
            tv_me_info_wallet_money.setTypeface(tf);
            iv_me_info_wallet_eye.setImageResource(R.drawable.icon_me_talkart_wallet_eye_close);
        } else {
            iv_me_info_wallet_eye.setImageResource(R.drawable.icon_me_talkart_wallet_eye_open);
            String formatValues = TalkartMoneyUtil.formatMoney(talkartWalletBean.getMoney() + "");
            tv_me_info_wallet_money.setText(formatValues);
            Typeface tf = Typeface.create("System", Typeface.BOLD);
            tv_me_info_wallet_money.setTypeface(tf);
        }
    }

    @Override
    public void setScoreData() {
        // Reads level and score fields from the stored user info, which the presenter's score load
        // is expected to have refreshed before calling this.
        UserInfoBean userInfoBean = UserInfoBean.getUserInfo(getActivity());
        try {
            int level = userInfoBean.getLevel();
            tv_info_user_level.setText("Lv" + level, TextView.BufferType.NORMAL);
            tv_info_user_level.setVisibility(View.VISIBLE);
            int need_score = userInfoBean.getNeedScore();
            String need_score_text = String.format(getString(R.string.me_info_level_gap), need_score + "");
            tv_me_info_experience.setText(need_score_text);

            int input_score = userInfoBean.getLevelScore();
            int output_score = userInfoBean.getScore();

            // The bar spans from the current level's base score to the next level: with levelScore
            // 100, score 150 and needScore 50, max is 150+50-100 = 100 and progress is 150-100 =
            // 50, a half-full bar.
            pb_me_info_experience.setMax((output_score + need_score) - input_score);

            pb_me_info_experience.setProgress(output_score - input_score);
        } catch (Exception ex) {

        }

    }

    @Override
    public void onClick(View v) {
        // Only six views register this listener in initViews; rl_meinfo is the one not named in a
        // case, so it reaches the default branch.
        switch (v.getId()) {
            case R.id.tv_me_info_login:
                // A null callback means nothing opens after login; the screen refreshes on the
                // next onResume.
                TalkartVerificationUtil.getInstance().verification(getActivity(), null);
                break;
            case R.id.rl_me_info_data_1:
                TalkartVerificationUtil.getInstance().verification(getActivity(), new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Intent intent = new Intent(getActivity(), FocusInfoActivity.class);
                        startActivity(intent);
                    }
                });

                break;
            case R.id.rl_me_info_data_2:
                TalkartVerificationUtil.getInstance().verification(getActivity(), new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Intent intent = new Intent(getActivity(), FansInfoActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.iv_me_info_wallet_eye:
                // Sends the opposite of the current masked state (0 when hidden, 1 when shown) and
                // changes no view here; the icon and amount are only redrawn when setWalletInfo
                // runs again.
                if (TalkartWalletBean.instance().isHidden()) {
                    RequestWalletInfo.instance().setWallerEye(0);
                } else {
                    RequestWalletInfo.instance().setWallerEye(1);
                }
                break;
            case R.id.rl_me_info_wallet:
                TalkartVerificationUtil.getInstance().verification(getActivity(), new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Intent intent = new Intent(getActivity(), TalkartWalletActivity.class);
                        startActivity(intent);
                    }
                });

                break;
            default:
                TalkartVerificationUtil.getInstance().verification(getActivity(), new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                        // Request code 100 goes with this profile-editor launch; this fragment
                        // does not override onActivityResult.
                        startActivityForResult(intent, 100);
                    }
                });
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Menu position indexes straight into the adapter's menu list, so the grid must show that
        // same list in the same order.
        if (adapter != null) {
            final MeInfoMenuAdapter.MeInfoMeBean bean = adapter.getMeInfoMenuData().get(position);
            // Type "0" entries open right away with no login check; every other type opens only
            // after verification succeeds, and only when the entry names a target class.
            if (bean.getType().equals("0")) {
                Intent intent = new Intent(getActivity(), bean.getCla());
                // The current user's uid goes out under both "fid" and "id", so target screens
                // reading either key get the same value.
                intent.putExtra("fid", UserInfoBean.getUserInfo(getActivity()).getUid());
                intent.putExtra("id", UserInfoBean.getUserInfo(getActivity()).getUid());
                startActivity(intent);
            } else {
                TalkartVerificationUtil.getInstance().verification(getActivity(), new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        if (bean.getCla() != null) {
                            Intent intent = new Intent(getActivity(), bean.getCla());
                            intent.putExtra("fid", UserInfoBean.getUserInfo(getActivity()).getUid());
                            intent.putExtra("id", UserInfoBean.getUserInfo(getActivity()).getUid());
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setPublishInfo(final List<Map<String, String>> mainTestimonialList) {
        // Each slide's image is taken from the "picture" key; a map without it adds null to the
        // list.
        List<String> images = new ArrayList<>();
        for (Map<String, String> numberMap : mainTestimonialList) {
            images.add(numberMap.get("picture"));
        }
        CircleNavigator2 circleNavigator2 =
                new CircleNavigator2(MyApplication.getInstance());
        // One indicator dot per image, so dot count always matches slide count.
        circleNavigator2.setCircleCount(images.size());
        circleNavigator2.setCircleColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.shuohua_huang));
        //设置图片循环播放
        banner_ex_main_top.setImages(images).setDelayTime(5 * 1000).setBannerAnimation(ABaseTransformer.class).setImageLoader(new ImageLoader()).setNavigator(circleNavigator2).start();
        //设置图片点击事件
        banner_ex_main_top.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Map<String, String> jsonObject = mainTestimonialList.get(position);
                String title = jsonObject.get("title");
            }
        });
        // Opens the linked screen for the tapped slide: "id" is passed as-is, and "type" is parsed
        // with Integer.valueOf, so a missing or non-numeric type throws NumberFormatException.
        banner_ex_main_top.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Map<String, String> jsonObject = mainTestimonialList.get(position);
                if (jsonObject == null) return;
                String id = jsonObject.get("id");
                int type = Integer.valueOf(jsonObject.get("type"));
                TalkartStartUtil.startActivity(getContext(), type, id);
            }
        });
    }


    /**
     * Banner slide renderer: createImageView inflates the slide layout once per slide, and
     * displayImage loads the image URI into it with the title hidden.
     */
    class ImageLoader implements ImageLoaderInterface<View> {
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            SimpleDraweeView image = imageView.findViewById(R.id.v_pimage);
            TextView title = imageView.findViewById(R.id.tv_pimage_title);
            title.setVisibility(View.GONE);
            // Each path is turned into a Uri through toString, so a null entry from setPublishInfo
            // throws NullPointerException here.
            image.setImageURI(Uri.parse(path.toString()));
        }

        @Override
        public View createImageView(Context context) {
            View view = View.inflate(context, R.layout.square_stick_vlayout, null);
            // Applies the app's font setup to each newly inflated slide before it is returned to
            // the banner.
            DensityUtils.applyFont(context, view);
            return view;
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Must run before the fragment goes away so the bus holds no reference to it after
        // destruction.
        Bus.getOff(this);
    }

    /**
     * Delivered on the main thread because every branch touches views or the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeInfoEvent event) {

        if (event == null)
            return;

        // 9030 reloads only the wallet, 9031 reruns loadData, 9032 only redraws the menu, and 9033
        // reapplies the login or logout header and then redraws the menu; any other code is
        // ignored.
        switch (event.getAction()) {
            case 9030:
                meInfoPresenter.loadWallet();
                break;
            case 9031:
                loadData();
                break;
            case 9032:
                refreshMeMsg();
                break;
            case 9033:
                // Unlike onResume, this branch redraws only the header and issues no socials,
                // score or wallet loads.
                if (TalkartVerificationUtil.getIsLogin()) {
                    setMeInfoForLogin();
                } else {
                    setMeInfoForLogout();
                }
                refreshMeMsg();
                break;
            default:
                break;
        }
    }

}
