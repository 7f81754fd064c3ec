/*
 * Shows the wallet screen: the balance, an auto-scrolling banner loaded from the server, and rows
 * that open recharge, withdraw, details, bank cards, real-name binding, settings and help.
 * onCreate wires the views, hands a listener to the RequestWalletInfo singleton and asks it for
 * data. setWalletInfo reads the shared TalkartWalletBean and redraws the balance, masked or not;
 * it runs from that listener and again in every onStart, so the screen reflects the bean after
 * returning from other screens. loadWallet separately fetches banner entries, and setPushinfo
 * fills the ViewFlow and its dot indicator.
 */
package com.galveria.talkart.wallet;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.activity.TalkartNews2Activity;
import com.galveria.talkart.adapter.MeinfoNewsAdapter;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.ViewFlow;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.RequestWalletInfo;
import com.galveria.talkart.wallet.util.TalkartWalletBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TalkartWalletActivity extends BaseActivity implements
        android.view.View.OnClickListener {
    private RelativeLayout rl_title_left;
    private TextView tv_title_text;// 标题名称
    private LinearLayout rl_title_right; // 标题右侧按钮
    private ImageView tv_title_right_text;
    private TextView tv_talkart_wallet_monet_count;

    private ViewFlow vf_talkart_wallet_advertisement;
    private LinearLayout ll_talkart_wallet_advertisement_index;

    /**
     * Width in pixels of the default display, read once in onCreate and used only to size the
     * banner height.
     */
    private int screenWidth;
    private RelativeLayout rl_talkart_wallet_recharge;
    private RelativeLayout rl_talkart_wallet_withdrawdeposit;
    private RelativeLayout rl_talkart_wallet_detail;
    private RelativeLayout rl_talkart_wallet_card;
    private RelativeLayout rl_talkart_wallet_bind;
    private RelativeLayout rl_talkart_wallet_setting;
    private RelativeLayout rl_talkart_wallet_help;
    private RelativeLayout rl_talkart_wallet_advertisement;

    private TalkartAlertDialog alertDialog;

    /**
     * Held in a field so the RequestWalletInfo singleton can call back into setWalletInfo when
     * wallet data arrives.
     */
    private RequestWalletInfo.WalletInfoLintener walletInfoLintener;
    private VolleyBaseHttp volleyBaseHttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talkart_wallet);

        volleyBaseHttp = new VolleyBaseHttp();

        DensityUtils.applyFont(this, getView());


        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("我的钱包");

        rl_title_right = (LinearLayout) findViewById(R.id.rl_title_right);
        rl_title_right.setOnClickListener(this);
        tv_title_right_text = (ImageView) findViewById(R.id.tv_title_right_text);

        tv_talkart_wallet_monet_count = (TextView) findViewById(R.id.tv_talkart_wallet_monet_count);
        vf_talkart_wallet_advertisement = (ViewFlow) findViewById(R.id.vf_talkart_wallet_advertisement);
        ll_talkart_wallet_advertisement_index = (LinearLayout) findViewById(R.id.ll_talkart_wallet_advertisement_index);

        rl_talkart_wallet_recharge = (RelativeLayout) findViewById(R.id.rl_talkart_wallet_recharge);
        rl_talkart_wallet_recharge.setOnClickListener(this);
        rl_talkart_wallet_withdrawdeposit = (RelativeLayout) findViewById(R.id.rl_talkart_wallet_withdrawdeposit);
        rl_talkart_wallet_withdrawdeposit.setOnClickListener(this);
        rl_talkart_wallet_detail = (RelativeLayout) findViewById(R.id.rl_talkart_wallet_detail);
        rl_talkart_wallet_detail.setOnClickListener(this);
        rl_talkart_wallet_card = (RelativeLayout) findViewById(R.id.rl_talkart_wallet_card);
        rl_talkart_wallet_card.setOnClickListener(this);
        rl_talkart_wallet_bind = (RelativeLayout) findViewById(R.id.rl_talkart_wallet_bind);
        rl_talkart_wallet_bind.setOnClickListener(this);
        rl_talkart_wallet_setting = (RelativeLayout) findViewById(R.id.rl_talkart_wallet_setting);
        rl_talkart_wallet_setting.setOnClickListener(this);
        rl_talkart_wallet_help = (RelativeLayout) findViewById(R.id.rl_talkart_wallet_help);
        rl_talkart_wallet_help.setOnClickListener(this);

        rl_talkart_wallet_advertisement = (RelativeLayout) findViewById(R.id.rl_talkart_wallet_advertisement);
        ViewGroup.LayoutParams ad_Params = rl_talkart_wallet_advertisement.getLayoutParams();
        // The banner is a quarter of the screen width, e.g. 1080 px wide gives 270 px high. The
        // existing params object is changed in place, so the new height is used when the view is
        // first laid out.
        ad_Params.height = (int) (screenWidth * 0.25);

        // Built once here and reused by both the withdraw and the settings rows whenever the bean
        // reports the user as not certified.
        alertDialog = new TalkartAlertDialog(TalkartWalletActivity.this);
        alertDialog.setContent("您还没有进行实名认证。");
        TalkartAlertButton certifyButton = new TalkartAlertButton();
        certifyButton.setText("去认证");
        TalkartAlertButton laterButton = new TalkartAlertButton();
        laterButton.setText("稍后再说");
        alertDialog.setButtons(certifyButton, laterButton);
        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {

            @Override
            public void onAlertDialogClick(int index) {
                // Index 0 is the first button passed to setButtons, the certify one. Any other
                // index only dismisses the dialog.
                if (index == 0) {
                    // 去实名认证
                    startActivity(new Intent(TalkartWalletActivity.this,
                            TalkartWalletRealNameActivity.class));
                }
                alertDialog.dismiss();
            }
        });

        walletInfoLintener = new RequestWalletInfo.WalletInfoLintener() {

            @Override
            public void refreshWalletInfo() {
                setWalletInfo();
            }
        };
        // The listener is registered before requestData so that the callback is in place when the
        // reply arrives.
        RequestWalletInfo.instance().setWalletInfoLintener(walletInfoLintener);
        RequestWalletInfo.instance().requestData();

        loadWallet();
    }



    private void loadWallet() {
        HashMap<String, String> m = new HashMap<>();
        // GET parameters are the route "r" plus the uid and token read from the stored user info.
        m.put("r", "order/info/walletbanner");
        m.put("uid", UserInfoBean.getUserInfo(TalkartWalletActivity.this).getUid());
        m.put("token", UserInfoBean.getUserInfo(TalkartWalletActivity.this).getToken());

        volleyBaseHttp.sendGetString(m, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {

                    // A state of "1" means success, and the "list" entry becomes the banner data.
                    // Any other state shows the server's message as a toast. Parse errors are only
                    // printed, and requestFailure is empty, so the banner then keeps whatever it
                    // already showed.
                    Map<String, Object> reMap = ResponseFactory.parsePushinfo(result);
                    if (reMap.get("state").toString().equals("1")) {
                        List<Map<String, Object>> datas = (ArrayList<Map<String, Object>>) reMap.get("list");
                        setPushinfo(datas);

                    } else {
                        String msg = reMap.get("message").toString();
                        ToastUtil.makeText(TalkartWalletActivity.this, msg);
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

    private void setPushinfo(List<Map<String, Object>> datas) {
        // A null or empty list leaves the banner and its dots as they were, including any earlier
        // adapter.
        if (datas == null || datas.size() == 0) {
            return;
        }
        int count = datas.size();

        ll_talkart_wallet_advertisement_index.removeAllViews();
        vf_talkart_wallet_advertisement.setAdapter(new MeinfoNewsAdapter(TalkartWalletActivity.this, datas));
        // The side buffer is set to the item count, so it grows with the number of banner entries.
        vf_talkart_wallet_advertisement.setmSideBuffer(count);
        // Each banner slide stays for 4500 ms before the auto timer moves on.
        vf_talkart_wallet_advertisement.setTimeSpan(4500);
        vf_talkart_wallet_advertisement.setSelection(0);
        ll_talkart_wallet_advertisement_index.removeAllViews();
        // One dot is created per banner item. The first dot is highlighted to match
        // setSelection(0).
        final ImageView[] imageViews = new ImageView[count];
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 5), DensityUtils.dp2px(this, 5));
            // Each dot is 5 dp square, but its margins are raw pixels, so the gap between dots
            // does not scale with screen density.
            params.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(params);
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.image_viewpager_index_pitch);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.page_unfocused);
            }
            ll_talkart_wallet_advertisement_index.addView(imageViews[i]);
        }

        vf_talkart_wallet_advertisement.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[i].setBackgroundResource(R.drawable.page_unfocused);
                    // The modulo maps the position reported by ViewFlow onto a dot index. For
                    // example, with 3 items a position of 4 highlights dot 1; every other dot is
                    // reset first.
                    if (i == (position % imageViews.length)) {
                        imageViews[i].setBackgroundResource(R.drawable.image_viewpager_index_pitch);
                    }
                }
            }
        });
        vf_talkart_wallet_advertisement.startAutoFlowTimer(); // 启动自动播放
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_left:
                this.finish();
                break;
            case R.id.rl_title_right:
                // This flips the hidden flag through the singleton: a hidden balance sends 0 and a
                // shown balance sends 1. The handler does not redraw anything; the screen changes
                // only when setWalletInfo runs again, through the listener or onStart.
                if (TalkartWalletBean.instance().isHidden()) {
                    RequestWalletInfo.instance().setWallerEye(0);
                } else {
                    RequestWalletInfo.instance().setWallerEye(1);
                }
                break;
            case R.id.rl_talkart_wallet_recharge:
                startActivity(new Intent(this, TalkartRechargeActivity.class));
                break;
            case R.id.rl_talkart_wallet_withdrawdeposit:
                // Withdrawing requires the bean's certified flag. Otherwise the prepared real-name
                // dialog is shown instead.
                if (TalkartWalletBean.instance().isCertified()) {
                    startActivity(new Intent(this, TalkartWalletWithdrawdepositActivity.class));
                } else {
                    alertDialog.show();
                }

                break;
            case R.id.rl_talkart_wallet_detail:
                startActivity(new Intent(this, TalkartWalletMoneyListActivity.class));
                break;
            case R.id.rl_talkart_wallet_card:
                startActivity(new Intent(this, TalkartBankcardActivity.class));
                break;
            case R.id.rl_talkart_wallet_bind:
                startActivity(new Intent(this, TalkartWalletRealNameActivity.class));
                break;
            case R.id.rl_talkart_wallet_setting:

                // Settings are gated the same way as withdrawal, on the certified flag.
                if (TalkartWalletBean.instance().isCertified()) {
                    startActivity(new Intent(this, TalkartWalletSetting.class));
                } else {
                    alertDialog.show();
                }

                break;
            case R.id.rl_talkart_wallet_help:
                Intent intent = new Intent(this, TalkartNews2Activity.class);
                // The help row opens the news screen with the fixed article id passed as the "id"
                // extra.
                intent.putExtra("id", "118");
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The balance is redrawn from the cached bean each time the screen becomes visible,
        // without waiting for a new request.
        setWalletInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This only drops this activity's reference. The singleton received the listener through
        // setWalletInfoLintener, and nothing here calls it again.
        if (walletInfoLintener != null) {
            walletInfoLintener = null;
        }
    }

    private void setWalletInfo() {
        // Returns early if the balance view has not been found, so a callback that runs before the
        // views are bound does nothing.
        if (tv_talkart_wallet_monet_count == null) {
            return;
        }
        TalkartWalletBean bean = TalkartWalletBean.instance();

        // The bold typeface is reapplied on every call, not just once.
        tv_talkart_wallet_monet_count.setTypeface(Typeface.create("System", Typeface.BOLD));
        // A hidden balance shows "****" with the closed-eye icon. Otherwise the open-eye icon is
        // shown with the formatted amount.
        if (bean.isHidden()) {
            tv_talkart_wallet_monet_count.setText("****");
            tv_title_right_text.setImageResource(R.drawable.icon_me_talkart_wallet_eye_close);
        } else {
            tv_title_right_text.setImageResource(R.drawable.icon_me_talkart_wallet_eye_open);
            // The amount is turned into a string by concatenation, formatted by TalkartMoneyUtil
            // and prefixed with the yuan sign.
            tv_talkart_wallet_monet_count.setText("￥" + TalkartMoneyUtil.formatMoney(bean.getMoney() + ""));
        }
    }
}
