/*
 * Collects a numeric payment password on an on-screen keypad and, depending on the "action" extra,
 * checks it with the server, takes a new one twice for confirmation, or checks the old one and
 * then takes a new one. Key taps go from KeyboardAdapter's click callback into the
 * GridPasswordView. Each text change stores the entry in password and drives a hand-and-arms
 * animation. A finished entry goes to setPassword, which branches on action. Checks are posted
 * through VolleyBaseHttp; requestSuccessful keeps the returned secret_key as payToken and either
 * returns it or, in reset mode, moves on to the new-password steps. Results go back through
 * setResult with the password, payToken and the caller's "parameter" bundle where present.
 */
package com.galveria.talkart.wallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.CustomerAnimationUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.GridPasswordView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkartPayPassword extends BaseActivity implements VolleyBaseHttp.VolleyHttpRequestListener, View.OnClickListener {
    /**
     * Values expected in the "action" extra; initView shows the set-password layout for any value
     * other than the verification and reset ones.
     */
    public static String ACTION_PAY_PASSWORD_VERIFICATION = "action_pay_password_verification";//验证支付密码
    public static String ACTION_PAY_PASSWORD_SET = "action_pay_password_set";//设置支付密码
    public static String ACTION_PAY_PASSWORD_RESET = "action_pay_password_reset";//修改支付密码
    private RelativeLayout ll_wallet_password;
    private TextView tv_wallet_password_title;
    private TextView tv_wallet_password_rimind;
    private GridPasswordView gpv_normal;
    private RecyclerView rv_talkart_pay_pawword_keyboard;
    private TextView tv_title_text;
    private KeyboardAdapter adapter;
    private LinearLayout rl_title_right;
    private RelativeLayout rl_title_left;
    private TextView tv_title_right_text;
    private ImageView iv_pay_animation_hand;
    private ImageView iv_pay_animation_larm;
    private ImageView iv_pay_animation_rarm;
    private RelativeLayout rl_pay_animation;
    /**
     * Pixel sizes filled in by initView from dp values and used as animation offsets and rotation
     * pivots.
     */
    private int totalHeight = 0;
    private int armWidth = 0;
    private int armHeight = 0;
    private int handWidth = 0;
    private int handHeight = 0;
    private ImageView iv_pay_animation_leftarm;
    private ImageView iv_pay_animation_rightarm;
    private String action;
    /**
     * Latest text from the GridPasswordView; an empty value selects the closing animation and a
     * non-empty one the showing animation.
     */
    private String password = "";
    /**
     * True while a show or close chain is running; animation() then only sets isRefreshAnimator,
     * and the chain's last end listener calls animation() again.
     */
    private boolean isAnimatorShowing = false;
    TranslateAnimation larmShowAnimator;
    TranslateAnimation rarmShowAnimator;
    RotateAnimation leftarmShowAnimator;
    RotateAnimation rightarmShowAnimator;
    TranslateAnimation larmCloseAnimator;
    TranslateAnimation rarmCloseAnimator;
    RotateAnimation leftarmCloseAnimator;
    RotateAnimation rightarmCloseAnimator;
    /**
     * Record which end pose was last started, so repeated calls with the same kind of text do not
     * replay the same chain.
     */
    private boolean isAnimatorShow = false;
    private boolean isAnimatorClose = false;
    private Bundle parameterBundle;
    private boolean isRefreshAnimator = false;
    private VolleyBaseHttp volleyBaseHttp;
    /**
     * First entry of a new password; empty means the next finished entry is the first of the two.
     */
    private String setPasswordFirst = "";
    /**
     * secret_key from a successful check; in reset mode a non-empty value means the old password
     * was accepted and entries are now new passwords.
     */
    private String payToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talkart_pay_pawword);
        // Read before initView, which branches on it to choose titles and key order.
        action = getIntent().getStringExtra("action");
        parameterBundle = getIntent().getBundleExtra("parameter");
        volleyBaseHttp = new VolleyBaseHttp();
        DensityUtils.applyFont(this, this.getView());
        initView();
    }

    private void initView() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        rl_title_right = (LinearLayout) findViewById(R.id.rl_title_right);
        rl_title_right.setOnClickListener(this);
        tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setTextColor(getResources().getColor(R.color.title_bg));

        iv_pay_animation_hand = (ImageView) findViewById(R.id.iv_pay_animation_hand);
        rl_pay_animation = (RelativeLayout) findViewById(R.id.rl_pay_animation);
        iv_pay_animation_larm = (ImageView) findViewById(R.id.iv_pay_animation_larm);
        iv_pay_animation_rarm = (ImageView) findViewById(R.id.iv_pay_animation_rarm);
        iv_pay_animation_leftarm = (ImageView) findViewById(R.id.iv_pay_animation_leftarm);
        iv_pay_animation_rightarm = (ImageView) findViewById(R.id.iv_pay_animation_rightarm);
        // The panel slides up by totalHeight and the arm views move by armHeight; hand sizes give
        // the rotation pivots.
        totalHeight = DensityUtils.dip2px(this, 208);
        armWidth = DensityUtils.dip2px(this, 16);
        armHeight = DensityUtils.dip2px(this, 16);
        handHeight = DensityUtils.dip2px(this, 33);
        handWidth = DensityUtils.dip2px(this, 20);

        ll_wallet_password = (RelativeLayout) findViewById(R.id.ll_wallet_password);
        tv_wallet_password_title = (TextView) findViewById(R.id.tv_wallet_password_title);
        tv_wallet_password_rimind = (TextView) findViewById(R.id.tv_wallet_password_rimind);
        gpv_normal = (GridPasswordView) findViewById(R.id.gpv_normal);
        gpv_normal.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Clears any error message as soon as the entry changes, so an old message does
                // not stay beside new input.
                if (tv_wallet_password_rimind.getText().toString().length() != 0) {
                    tv_wallet_password_rimind.setText("");
                }
                password = psw;
                animation();
            }

            @Override
            public void onInputFinish(String psw) {
                // Receives the whole entry from GridPasswordView; setPassword decides what it
                // means from action.
                setPassword(psw);
            }
        });
        rv_talkart_pay_pawword_keyboard = (RecyclerView) findViewById(R.id.rv_talkart_pay_pawword_keyboard);
        rv_talkart_pay_pawword_keyboard.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new KeyboardAdapter(this);
        rv_talkart_pay_pawword_keyboard.setAdapter(adapter);
        adapter.setOnItemClick(new OnItemClick() {
            @Override
            public void onItemClick(String keyText) {
                // These labels match the two non-digit keys that KeyboardAdapter.setData adds; any
                // other label is a digit and is appended.
                if (keyText.equals("删除")) {
                    gpv_normal.removeLastPassword();
                } else if (keyText.equals("清空")) {
                    gpv_normal.clearPassword();
                } else {
                    gpv_normal.appendPassword(keyText);
                }
            }
        });
        rv_talkart_pay_pawword_keyboard.addItemDecoration(new GridSpacingItemDecoration());
        // Verification and reset shuffle the digit keys; set keeps them in order. Only
        // verification labels the right title button.
        if (action.equals(ACTION_PAY_PASSWORD_VERIFICATION)) {
            tv_title_text.setText("验证支付密码");
            tv_wallet_password_title.setText("请输入密码");
            tv_title_right_text.setText("找回密码");
            adapter.setData(true);
        } else if (action.equals(ACTION_PAY_PASSWORD_RESET)) {
            tv_wallet_password_title.setText("请输入旧密码");
            tv_title_text.setText("重置支付密码");
            adapter.setData(true);
        } else {
            tv_title_text.setText("设置支付密码");
            tv_wallet_password_title.setText("请输入新密码");
            adapter.setData(false);
        }
        // Runs the entry animation once the views and pixel sizes are ready.
        initPwdAnimator();
    }

    /**
     * Coalesces changes that arrive during a running chain. Example: a digit starts the show
     * chain; the user deletes it before the chain ends, so isRefreshAnimator is set; when the
     * chain ends, password is empty and the close chain runs.
     */
    private void animation() {
        if (isAnimatorShowing) {
            isRefreshAnimator = true;
            return;
        }
        isRefreshAnimator = false;
        if (TextUtils.isEmpty(password)) {
            closePwdAnimator();
        } else {
            showPwdAnimator();
        }
    }

    /**
     * Slides the panel up from totalHeight over 1000 ms and turns the two arms to -90 and 90
     * degrees over 800 ms. fillAfter keeps that pose, which is the pose the show rotations start
     * from.
     */
    private void initPwdAnimator() {
        TranslateAnimation ta = null;
        ta = new TranslateAnimation(0, 0, totalHeight, 0);
        ta.setDuration(1000);
        ta.setFillAfter(true);
        rl_pay_animation.startAnimation(ta);

        // Pivot coordinates are absolute pixels: the left arm turns about (handWidth, handHeight),
        // the right arm about (0, handHeight).
        RotateAnimation leftarmAnimator = new RotateAnimation(0, -90, handWidth, handHeight);
        leftarmAnimator.setDuration(800);
        leftarmAnimator.setFillAfter(true);

        RotateAnimation rightarmAnimator = new RotateAnimation(0, 90, 0, handHeight);
        rightarmAnimator.setDuration(800);
        rightarmAnimator.setFillAfter(true);
        iv_pay_animation_leftarm.startAnimation(leftarmAnimator);
        iv_pay_animation_rightarm.startAnimation(rightarmAnimator);
    }

    /**
     * Builds the show chain on first use and reuses it afterwards. The two translations move the
     * arm views down by armHeight in 400 ms; when the left one ends, the arms turn from ±90 back
     * to 0, and the end of the left turn clears isAnimatorShowing.
     */
    private void showPwdAnimator() {
        if (isAnimatorShow) {
            return;
        }
        isAnimatorShow = true;
        isAnimatorClose = false;
        // Only larmShowAnimator is tested because all four show animations are created together in
        // this block.
        if (larmShowAnimator == null) {
            larmShowAnimator = new TranslateAnimation(0, 0, 0, armHeight);
            larmShowAnimator.setDuration(400);
            larmShowAnimator.setFillAfter(true);

            rarmShowAnimator = new TranslateAnimation(0, 0, 0, armHeight);
            rarmShowAnimator.setDuration(400);
            rarmShowAnimator.setFillAfter(true);
            larmShowAnimator.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_pay_animation_leftarm.startAnimation(leftarmShowAnimator);
                    iv_pay_animation_rightarm.startAnimation(rightarmShowAnimator);
                }
            });

            leftarmShowAnimator = new RotateAnimation(-90, 0, handHeight, handWidth);
            leftarmShowAnimator.setDuration(400);
            leftarmShowAnimator.setFillAfter(true);
            leftarmShowAnimator.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                // Only the left rotation ends the chain; the right one has the same 400 ms
                // duration.
                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimatorShowing = false;
                    if (isRefreshAnimator) {
                        animation();
                    }
                }
            });

            rightarmShowAnimator = new RotateAnimation(90, 0, 0, handHeight);
            rightarmShowAnimator.setDuration(400);
            rightarmShowAnimator.setFillAfter(true);
        }
        // Set before starting, so text changes during the roughly 800 ms chain are deferred
        // instead of starting a second chain.
        isAnimatorShowing = true;
        iv_pay_animation_rarm.startAnimation(rarmShowAnimator);
        iv_pay_animation_larm.startAnimation(larmShowAnimator);
    }

    /**
     * Reverse of the show chain: the arms turn back to -90 and 90, then the arm views move back up
     * by armHeight, and the end of the left move clears isAnimatorShowing.
     */
    private void closePwdAnimator() {
        if (isAnimatorClose) {
            return;
        }
        // Clearing isAnimatorShow lets the next non-empty text play the show chain again.
        isAnimatorShow = false;
        isAnimatorClose = true;
        if (larmCloseAnimator == null) {
            larmCloseAnimator = new TranslateAnimation(0, 0, armHeight, 0);
            larmCloseAnimator.setDuration(400);
            larmCloseAnimator.setFillAfter(true);
            larmCloseAnimator.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimatorShowing = false;
                    if (isRefreshAnimator) {
                        animation();
                    }
                }
            });

            rarmCloseAnimator = new TranslateAnimation(0, 0, armHeight, 0);
            rarmCloseAnimator.setDuration(400);
            rarmCloseAnimator.setFillAfter(true);

            leftarmCloseAnimator = new RotateAnimation(0, -90, handWidth, handHeight);
            leftarmCloseAnimator.setDuration(400);
            leftarmCloseAnimator.setFillAfter(true);
            leftarmCloseAnimator.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_pay_animation_larm.startAnimation(larmCloseAnimator);
                    iv_pay_animation_rarm.startAnimation(rarmCloseAnimator);
                }
            });

            rightarmCloseAnimator = new RotateAnimation(0, 90, 0, handHeight);
            rightarmCloseAnimator.setDuration(400);
            rightarmCloseAnimator.setFillAfter(true);
        }
        isAnimatorShowing = true;
        iv_pay_animation_leftarm.startAnimation(leftarmCloseAnimator);
        iv_pay_animation_rightarm.startAnimation(rightarmCloseAnimator);
    }

    /**
     * Set mode takes the new password twice. Reset mode first checks the old password on the
     * server until payToken is filled, then takes the new one twice. Verification only checks.
     */
    private void setPassword(String psw) {
        if (action.equals(ACTION_PAY_PASSWORD_VERIFICATION)) {
            veryPaySecret(psw);
        } else if (action.equals(ACTION_PAY_PASSWORD_SET)) {
            // Clears the cells so the next entry starts empty.
            gpv_normal.clearPassword();
            if (TextUtils.isEmpty(setPasswordFirst)) {
                tv_wallet_password_title.setText("请再次输入密码");
                setPasswordFirst = psw;
            } else {
                // A mismatch starts over from the first entry. Example: 123456 then 123465 clears
                // setPasswordFirst and shows the mismatch message.
                if (psw.equals(setPasswordFirst)) {
                    Intent intent = new Intent();
                    intent.putExtra("password", psw);
                    if (parameterBundle != null) {
                        intent.putExtra("parameter", parameterBundle);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    tv_wallet_password_title.setText("请重新输入密码");
                    setPasswordFirst = "";
                    setRimind("两次密码输入不一致，请重新输入密码");
                }
            }

        } else if (action.equals(ACTION_PAY_PASSWORD_RESET)) {
            // payToken stays empty until requestSuccessful stores secret_key. A rejected check
            // sets it back to "", so the next entry is checked as the old password again.
            if (TextUtils.isEmpty(payToken)) {
                veryPaySecret(psw);
            } else {
                gpv_normal.clearPassword();
                if (TextUtils.isEmpty(setPasswordFirst)) {
                    tv_wallet_password_title.setText("请再次输入密码");
                    setPasswordFirst = psw;
                } else {
                    if (psw.equals(setPasswordFirst)) {
                        Intent intent = new Intent();
                        intent.putExtra("password", psw);
                        intent.putExtra("payToken", payToken);
                        if (parameterBundle != null) {
                            intent.putExtra("parameter", parameterBundle);
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        tv_wallet_password_title.setText("请输入新密码");
                        setPasswordFirst = "";
                        setRimind("两次密码输入不一致，请重新输入密码");
                    }
                }
            }
        }
    }

    /**
     * Posts the route "r", the stored user's uid and token, and the entered password. The reply
     * comes back through this activity's requestSuccessful or requestFailure, and both dismiss the
     * progress shown here.
     */
    private void veryPaySecret(String psw) {
        showProgress();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("r", "talkartpay/wallet/veryPaySecret");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("password", psw);
        volleyBaseHttp.sendPostString(map, this);
    }

    /**
     * Clears the entry on every reply, so the next attempt starts empty; state 1 means the
     * password was accepted.
     */
    @Override
    public void requestSuccessful(String response) {
        dismissProgress();
        gpv_normal.clearPassword();
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.optInt("state") == 1) {
                // optString gives "" when secret_key is absent, so in reset mode the next entry
                // would again be checked as the old password.
                payToken = obj.optString("secret_key");
                if (action.equals(ACTION_PAY_PASSWORD_RESET)) {
                    tv_wallet_password_title.setText("请输入新密码");
                    // New passwords in reset mode are typed on the ordered keypad, as in set mode.
                    adapter.setData(false);
                } else if (action.equals(ACTION_PAY_PASSWORD_VERIFICATION)) {
                    Intent intent = new Intent();
                    intent.putExtra("payToken", payToken);
                    if (parameterBundle != null) {
                        intent.putExtra("parameter", parameterBundle);
                    }
                    setResult(RESULT_OK, intent);
                    finish();

                }
            } else {
                payToken = "";
                if (obj.has("message")) {
                    setRimind(obj.optString("message"));
                } else {
                    setRimind("密码错误");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestFailure() {
        gpv_normal.clearPassword();
        dismissProgress();
        ToastUtil.makeTextError(this, "网络异常，请稍后再试");
    }

    /**
     * Plays CustomerAnimationUtil's animation on the password area and shows the message, which
     * the next text change clears.
     */
    private void setRimind(String text) {
        CustomerAnimationUtil.getInstance(this).startAnimation(ll_wallet_password);
        tv_wallet_password_rimind.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.rl_title_right:
                startActivity(new Intent(this, TalkartPasswordFindActivity.class));
                break;
        }
    }


    /**
     * Adds 1 px on each side of every key, leaving 2 px gaps between neighbouring keys.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.top = 1;
            outRect.left = 1;
            outRect.right = 1;
            outRect.bottom = 1;
        }
    }

    /**
     * Receives the label of the tapped key.
     */
    public interface OnItemClick {
        void onItemClick(String text);
    }

    /**
     * Supplies the 12 keypad labels shown in a 3-column grid.
     */
    class KeyboardAdapter extends RecyclerView.Adapter<KeyboardViewHolder> {
        ArrayList<String> data;
        String[] keyText = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
        private Activity activity;
        public OnItemClick onItemClick;

        public KeyboardAdapter(Activity activity) {
            this.activity = activity;
            data = new ArrayList<>();
            setData(false);
        }

        /**
         * Builds ten digits, shuffled when asked, then inserts 清空 at index 9 and appends 删除,
         * giving 12 items. Unshuffled this lays out 1–9, then 清空, 0, 删除 as the last row; shuffling
         * never moves the two non-digit keys.
         */
        public void setData(boolean isShuffle) {
            data.clear();
            for (int i = 0; i < keyText.length; i++) {
                data.add(keyText[i]);
            }
            if (isShuffle) {
                Collections.shuffle(data);
            }
            data.add(9, "清空");
            data.add("删除");
            notifyDataSetChanged();
        }

        @Override
        public KeyboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_textview, null);
            KeyboardViewHolder holder = new KeyboardViewHolder(inflate, this);
            return holder;
        }

        @Override
        public void onBindViewHolder(KeyboardViewHolder holder, final int position) {
            holder.setData(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public void setOnItemClick(OnItemClick onItemClick) {
            this.onItemClick = onItemClick;
        }
    }

    class KeyboardViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public KeyboardViewHolder(View itemView, final KeyboardAdapter adapter) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textview);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is attached after the adapter creates its holders, so it may
                    // still be null when a key is tapped.
                    if (adapter.onItemClick != null) {
                        adapter.onItemClick.onItemClick(textView.getText().toString());
                    }
                }
            });
        }

        public void setData(String text) {
            // Digit labels get size 22 and the two word keys size 17, since isDigitsOnly is false
            // for them.
            if (TextUtils.isDigitsOnly(text)) {
                textView.setTextSize(22);
            } else {
                textView.setTextSize(17);
            }
            textView.setText(text);
        }
    }
}
