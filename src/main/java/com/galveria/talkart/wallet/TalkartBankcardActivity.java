/*
 * Lists the user's bound bank cards and handles unbinding and adding cards, each gated by a
 * pay-password check. Unbinding goes remove tap, confirmation dialog, password screen (request
 * 1502), then the unbind request and a list refresh. Adding goes straight to the card-creation
 * screen (request 1230) unless the wallet is certified, in which case the password screen runs
 * first (request 1800). onActivityResult routes these request codes to the next step.
 */
package com.galveria.talkart.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.adapter.BankcardAdapter;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.recyclermanager.WrapContentLinearLayoutManager;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.wallet.util.TalkartWalletBean;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkartBankcardActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_title_left, rl_wallet_bankcard_add;
    private LinearLayout rl_title_right;
    private TextView tv_title_right_text, tv_title_text;
    private TalkartAlertDialog dialog;
    private VolleyBaseHttp volleyBaseHttp;
    private ImageView iv_wallet_bankcard_no;
    private RecyclerView rv_wallet_bankcard_list;
    private BankcardAdapter adapter;
    /**
     * Set when a card's remove action is tapped, sent with the unbind request, and reset to empty
     * right after that request is queued.
     */
    private String delBankCardId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_bankcard);
        // Must exist before initView and getBankList, because both lead to requests through it.
        volleyBaseHttp = new VolleyBaseHttp();
        DensityUtils.applyFont(this, getView());

        initView();
        getBankList();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        rl_title_right = (LinearLayout) findViewById(R.id.rl_title_right);
        rl_title_right.setOnClickListener(this);
        tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setText("");
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("我的银行卡");
        iv_wallet_bankcard_no = (ImageView) findViewById(R.id.iv_wallet_bankcard_no);
        // The empty-state image stays hidden until a fetch returns no cards.
        iv_wallet_bankcard_no.setVisibility(View.GONE);
        rv_wallet_bankcard_list = (RecyclerView) findViewById(R.id.rv_wallet_bankcard_list);
        rv_wallet_bankcard_list.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adapter = new BankcardAdapter(this);
        adapter.setBankCardRemoveListener(new BankcardAdapter.BankCardRemoveListener() {
            @Override
            public void bankCardRemove(String id) {
                // The id is kept in a field because the confirmation dialog is shared and the
                // unbind request only happens after the password screen returns.
                delBankCardId = id;
                dialog.show();
            }
        });
        rv_wallet_bankcard_list.setAdapter(adapter);

        rl_wallet_bankcard_add = (RelativeLayout) findViewById(R.id.rl_wallet_bankcard_add);
        rl_wallet_bankcard_add.setOnClickListener(this);
        // Builds the shared confirmation dialog once; the remove listener above relies on it
        // already existing when a card is tapped.
        removeBankCard();
    }

    private void removeBankCard() {
        dialog = new TalkartAlertDialog(this);
        dialog.setContent("您确定要解绑此卡吗？");
        TalkartAlertButton b1 = new TalkartAlertButton();
        b1.setText("确定解绑");
        TalkartAlertButton b2 = new TalkartAlertButton();
        b2.setText("先留着");
        dialog.setButtons(b1, b2);
        dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int index) {
                // Index 0 is the confirm button; the second button only closes the dialog and
                // leaves the card bound.
                if (index == 0) {
                    // 输入支付密码
                    Intent intent = new Intent(TalkartBankcardActivity.this, TalkartPayPassword.class);
                    intent.putExtra("action", TalkartPayPassword.ACTION_PAY_PASSWORD_VERIFICATION);
                    startActivityForResult(intent, 1502);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 解绑银行卡
     */
    private void delBank() {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("r", "talkartpay/wallet/unbindingBank");
        hm.put("uid", UserInfoBean.getUserInfo(this).getUid());
        hm.put("token", UserInfoBean.getUserInfo(this).getToken());
        hm.put("id", delBankCardId);
        volleyBaseHttp.sendPostString(hm, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                // Reloads the list after a successful unbind so the removed card disappears.
                getBankList();
            }

            @Override
            public void requestFailure() {
            }
        });
        // The request map already holds the id, so resetting the field here does not change the
        // request just sent.
        delBankCardId = "";
    }

    /**
     * 获取已绑定银行卡
     */
    private void getBankList() {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("r", "talkartpay/wallet/bank");
        hm.put("uid", UserInfoBean.getUserInfo(this).getUid());
        hm.put("token", UserInfoBean.getUserInfo(this).getToken());
        volleyBaseHttp.sendPostString(hm, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray list = object.optJSONArray("list");
                    // A missing or empty list shows the empty-state image and hides the list.
                    if (list != null && list.length() != 0) {
                        rv_wallet_bankcard_list.setVisibility(View.VISIBLE);
                        iv_wallet_bankcard_no.setVisibility(View.GONE);
                        adapter.setData(list);
                    } else {
                        iv_wallet_bankcard_no.setVisibility(View.VISIBLE);
                        rv_wallet_bankcard_list.setVisibility(View.GONE);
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_wallet_bankcard_add) {
            // Certified wallets must pass the password check first (request 1800); others go
            // straight to card creation (request 1230).
            if (TalkartWalletBean.instance().isCertified()) {
                Intent intent = new Intent(TalkartBankcardActivity.this, TalkartPayPassword.class);
                intent.putExtra("action", TalkartPayPassword.ACTION_PAY_PASSWORD_VERIFICATION);
                startActivityForResult(intent, 1800);
            } else {
                Intent intent = new Intent(this, TalkartCreatBankcardActivity.class);
                startActivityForResult(intent, 1230);
            }
        } else if (id == R.id.rl_title_left) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from card creation always refreshes the list, whatever the result.
        if (requestCode == 1230) {
            getBankList();
        } else if (requestCode == 1502) {
            // A non-null result Intent is the only sign that the password was verified; resultCode
            // is not checked.
            if (data != null) {
                delBank();
            }
        } else if (requestCode == 1800) {
            // After the password check, card creation is started with request 1230 so the list
            // refreshes on return.
            if (data != null)
                startActivityForResult(new Intent(this, TalkartCreatBankcardActivity.class), 1230);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
