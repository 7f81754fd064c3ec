/*
 * Offers a bottom dialog with two panels, one to change a work's starting price and freight and
 * one to change its size, and sends the chosen change to the server. The constructor inflates and
 * wires every view at once, so the fields are ready before show(int) picks the panel and onCreate
 * attaches the root view. In each panel a text watcher shows the submit view only while the
 * required fields are filled. Submitting posts the values with the stored user's uid and token and
 * dismisses at once; a successful reply arrives later and goes to the registered listener and to a
 * toast.
 */
package com.galveria.talkart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//修改作品的起拍价和邮费，或修改作品尺寸
public class ObjectAlterPriceOrsizeDialog extends Dialog {
    /**
     * One request helper per dialog, shared by the price and size requests.
     */
    VolleyBaseHttp volleyBaseHttp = new VolleyBaseHttp();
    private View rootView;
    /**
     * Sent as the id parameter of both requests.
     */
    String infoId;
    /**
     * Optional; while it is null, a successful change is shown only as a toast.
     */
    private ObjectAlterPriceOrsizeListen objectAlterPriceOrsizeListen;
    private ImageView mimgclose;
    private RelativeLayout rl_alter_dialog_price;
    private EditText et_alter_dialog_price;
    private EditText et_alter_dialog_freight_price;
    private TextView tv_alter_price_remark;//提示语
    private TextView tv_alter_dialog_price_comment;//提交价格

    private RelativeLayout rl_alter_dialog_size;
    private EditText et_alter_dialog_size1;
    private EditText et_alter_dialog_size2;

    private TextView tv_alter_dialog_size3;
    private EditText et_alter_dialog_size3;

    private TextView tv_alter_dialog_size_more;
    private TextView et_alter_dialog_size_remark;//尺寸提示语
    private TextView tv_alter_dialog_size_comment;//提交尺寸

    public ObjectAlterPriceOrsizeDialog(Context context, String infoId) {
        super(context, R.style.dialog_style3);
        this.infoId = infoId;
        // Views are built here rather than in onCreate, so show(int) can set panel visibility
        // before the dialog is first shown.
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimBottom2);
        dialogWindow.setContentView(rootView);
        // Only touches outside are ignored; the back key can still cancel, since cancelable keeps
        // its default.
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        rootView = View.inflate(getContext(), R.layout.layout_object_alter, null);
        DensityUtils.applyFont(getContext(), rootView);
        mimgclose = rootView.findViewById(R.id.imgclose);
        // The close icon dismisses without sending anything.
        mimgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        rl_alter_dialog_price = rootView.findViewById(R.id.rl_alter_dialog_price);
        et_alter_dialog_price = rootView.findViewById(R.id.et_alter_dialog_price);
        // This watcher uses the hint and submit views assigned further down in initView; that
        // works because no text change can fire before the method returns.
        et_alter_dialog_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the starting price gates submitting: with price 200 and freight empty, the
                // submit view shows and an empty freight is sent.
                if (!TextUtils.isEmpty(et_alter_dialog_price.getText())) {
                    tv_alter_price_remark.setVisibility(View.GONE);
                    tv_alter_dialog_price_comment.setVisibility(View.VISIBLE);
                } else {
                    tv_alter_price_remark.setVisibility(View.VISIBLE);
                    tv_alter_dialog_price_comment.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_alter_dialog_freight_price = rootView.findViewById(R.id.et_alter_dialog_freight_price);
        tv_alter_price_remark = rootView.findViewById(R.id.tv_alter_price_remark);
        tv_alter_dialog_price_comment = rootView.findViewById(R.id.tv_alter_dialog_price_comment);
        tv_alter_dialog_price_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed right after sending, without waiting for the reply; the
                // reply is handled later through getContext.
                final String freightPrice = et_alter_dialog_freight_price.getText().toString();
                setInfoPrice(et_alter_dialog_price.getText().toString(), freightPrice);
                dismiss();
            }
        });
        // The starting state matches an empty price field: hint shown, submit hidden.
        tv_alter_price_remark.setVisibility(View.VISIBLE);
        tv_alter_dialog_price_comment.setVisibility(View.GONE);

        rl_alter_dialog_size = rootView.findViewById(R.id.rl_alter_dialog_size);
        et_alter_dialog_size1 = rootView.findViewById(R.id.et_alter_dialog_size1);
        et_alter_dialog_size1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both of the first two sizes must be non-empty, and the third is optional; the
                // size2 watcher repeats this test, so the two watchers must stay alike.
                if (!TextUtils.isEmpty(et_alter_dialog_size1.getText()) && !TextUtils.isEmpty(et_alter_dialog_size2.getText())) {
                    et_alter_dialog_size_remark.setVisibility(View.GONE);
                    tv_alter_dialog_size_comment.setVisibility(View.VISIBLE);
                } else {
                    et_alter_dialog_size_remark.setVisibility(View.VISIBLE);
                    tv_alter_dialog_size_comment.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_alter_dialog_size2 = rootView.findViewById(R.id.et_alter_dialog_size2);
        et_alter_dialog_size2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(et_alter_dialog_size1.getText()) && !TextUtils.isEmpty(et_alter_dialog_size2.getText())) {
                    et_alter_dialog_size_remark.setVisibility(View.GONE);
                    tv_alter_dialog_size_comment.setVisibility(View.VISIBLE);
                } else {
                    et_alter_dialog_size_remark.setVisibility(View.VISIBLE);
                    tv_alter_dialog_size_comment.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_alter_dialog_size3 = rootView.findViewById(R.id.tv_alter_dialog_size3);
        et_alter_dialog_size3 = rootView.findViewById(R.id.et_alter_dialog_size3);
        tv_alter_dialog_size_more = rootView.findViewById(R.id.tv_alter_dialog_size_more);
        tv_alter_dialog_size_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the optional third dimension; hiding it also clears its text so a stale
                // value is not kept.
                if (et_alter_dialog_size3.getVisibility() == View.GONE) {
                    et_alter_dialog_size3.setVisibility(View.VISIBLE);
                    tv_alter_dialog_size3.setVisibility(View.VISIBLE);
                    tv_alter_dialog_size_more.setText("取消");
                } else {
                    et_alter_dialog_size3.setVisibility(View.GONE);
                    et_alter_dialog_size3.setText("");
                    tv_alter_dialog_size3.setVisibility(View.GONE);
                    tv_alter_dialog_size_more.setText("更多");
                }

            }
        });
        et_alter_dialog_size_remark = rootView.findViewById(R.id.et_alter_dialog_size_remark);
        tv_alter_dialog_size_comment = rootView.findViewById(R.id.tv_alter_dialog_size_comment);
        et_alter_dialog_size_remark.setVisibility(View.VISIBLE);
        tv_alter_dialog_size_comment.setVisibility(View.GONE);
        tv_alter_dialog_size_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String size1 = et_alter_dialog_size1.getText().toString();
                final String size2 = et_alter_dialog_size2.getText().toString();
                String size3 = "";
                size3 = et_alter_dialog_size3.getText().toString();
                if (TextUtils.isEmpty(size1) || TextUtils.isEmpty(size2)) {
                    ToastUtil.makeText(getContext(), "请出入正确的尺寸");
                }
                // A hidden third field always yields an empty size3.
                if (et_alter_dialog_size3.getVisibility() == View.GONE) {
                    size3 = "";
                }
                setInfoSize(size1, size2, size3);
                // Clearing the fields fires the size watchers, which hide submit and show the hint
                // again, so the next show starts blank.
                et_alter_dialog_size1.setText("");
                et_alter_dialog_size2.setText("");
                et_alter_dialog_size3.setText("");
                dismiss();
            }
        });
    }

    /**
     * Posts the setInfoPrice route with the stored uid and token, the work id, the starting price
     * and the freight. On state 1 it passes the price and freight to the listener with an empty
     * size; otherwise it toasts the server's message or a default error. A transport failure does
     * nothing, and a reply that cannot be parsed only prints the stack trace.
     */
    private void setInfoPrice(final String price, final String freight) {
        HashMap<String, String> params = new HashMap<>();
        // The r entry selects the server route; the other entries are that route's arguments.
        params.put("r", "default/set/setInfoPrice");
        params.put("uid", UserInfoBean.getUserInfo(getContext()).getUid());
        params.put("token", UserInfoBean.getUserInfo(getContext()).getToken());
        params.put("id", infoId);
        params.put("starting_price", price);//起始价格
        params.put("freight", freight);//邮费
        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when state is missing or not a number, so such a reply
                    // counts as a failure.
                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        if (objectAlterPriceOrsizeListen != null) {
                            objectAlterPriceOrsizeListen.objectAlterPriceOrsizeListen(price, freight, "");
                        }
                        ToastUtil.makeTextSuccess(getContext(), "修改成功");
                    } else {
                        if (jsonObject.has("message")) {
                            ToastUtil.makeTextError(getContext(), jsonObject.optString("message"));
                        } else {
                            ToastUtil.makeTextError(getContext(), "修改失败");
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

    /**
     * Follows the same request pattern as setInfoPrice, with the setInfoSize route and the three
     * size values; size3 may be empty.
     */
    private void setInfoSize(final String size1, final String size2, final String size3) {
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "default/set/setInfoSize");
        params.put("uid", UserInfoBean.getUserInfo(getContext()).getUid());
        params.put("token", UserInfoBean.getUserInfo(getContext()).getToken());
        params.put("id", infoId);
        params.put("size1", size1);
        params.put("size2", size2);
        params.put("size3", size3);
        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        // Builds the display string: sizes 60, 40 and empty give "60 x 40cm", and
                        // with size3 of 5 they give "60 x 40 x 5cm".
                        String reSize = size1 + " x " + size2;
                        if (!TextUtils.isEmpty(size3)) {
                            reSize += " x " + size3;
                        }
                        reSize += "cm";
                        if (objectAlterPriceOrsizeListen != null) {
                            // Price and freight are empty here, so a non-empty size tells the
                            // listener this was a size change.
                            objectAlterPriceOrsizeListen.objectAlterPriceOrsizeListen("", "", reSize);
                        }
                        ToastUtil.makeTextSuccess(getContext(), "修改成功");
                    } else {
                        if (jsonObject.has("message")) {
                            ToastUtil.makeTextError(getContext(), jsonObject.optString("message"));
                        } else {
                            ToastUtil.makeTextError(getContext(), "修改失败");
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

    /**
     * isAuction 0 shows the price panel; every other value, such as 1 or -1, shows the size panel.
     */
    public void show(int isAuction) {
        if (isAuction == 0) {
            rl_alter_dialog_price.setVisibility(View.VISIBLE);
            rl_alter_dialog_size.setVisibility(View.GONE);
        } else {
            rl_alter_dialog_price.setVisibility(View.GONE);
            rl_alter_dialog_size.setVisibility(View.VISIBLE);
        }
        show();
    }

    /**
     * Called for both kinds of change: a price change passes an empty size, while a size change
     * passes a size ending in cm with an empty price and freight.
     */
    public interface ObjectAlterPriceOrsizeListen {
        void objectAlterPriceOrsizeListen(String price, String freight, String size);
    }

    /**
     * The field is read when the reply arrives, so a listener set or replaced after submitting
     * still receives that pending result.
     */
    public void setObjectAlterPriceOrsizeListen(ObjectAlterPriceOrsizeListen objectAlterPriceOrsizeListen) {
        this.objectAlterPriceOrsizeListen = objectAlterPriceOrsizeListen;
    }

}
