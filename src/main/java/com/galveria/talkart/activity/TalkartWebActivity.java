/*
 * Shows a web page in a TalkartWebView with a title bar, a progress bar and a close dialog.
 * Callers use the static start overloads, which pack the url, the title and any extra Bundle into
 * an Intent. initVariables reads the url and sets up the title bar. initViews wires the click
 * handlers and a chrome client that feeds the page title and load progress into the views.
 * loadData either POSTs the uid and token from UserInfoBean when isLogin is 1, or loads the url
 * plainly. The lifecycle methods pause and resume the web view, hold transient audio focus while
 * paused, and tear the view down in onDestroy.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.webutil.TalkartWebView;
import com.galveria.talkart.utils.StatusBarUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Implements WebviewListen so the web view can call back into onPageFinished once it has been
 * registered in initViews.
 */
public class TalkartWebActivity extends TalkartBaseActivity implements TalkartWebView.WebviewListen {
    /**
     * Not bound by ButterKnife; initViews looks it up by id and gives it the same close dialog as
     * ivWebClose.
     */
    FrameLayout rl_title_left3;
    @BindView(R.id.webview)
    TalkartWebView webview;
    @BindView(R.id.iv_web_back)
    ImageView ivWebBack;
    @BindView(R.id.iv_web_close)
    TextView ivWebClose;
    @BindView(R.id.rl_title_left)
    LinearLayout rlTitleLeft;
    @BindView(R.id.rl_title_left_2)
    FrameLayout rlTitleLeft2;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.rl_main_title)
    FrameLayout rlMainTitle;
    @BindView(R.id.v_title_line)
    View v_title_line;
    String url;
    String title;
    /**
     * Overwritten by every start call with the caller's context.
     */
    static Context contexts;
  /**
   * Built lazily on the first showClose call, then reused for every later call.
   */
  AlertDialog closeDialog;

    /**
     * The overloads chain down, defaulting the title to an empty string and the bundle to null.
     */
    public static void start(Context context, String str) {
        start(context, str, "");
    }

    public static void start(Context context, String str, String title) {
        start(context, str, title, null);
    }

  /**
   * The bundle's extras are added after url and title, so a bundle that carries a "url" or "title"
   * key replaces the values put here.
   */
  public static void start(Context paramContext, String url, String title, Bundle bundle) {
    contexts = paramContext;
    Intent localIntent = new Intent(paramContext, TalkartWebActivity.class);
    localIntent.putExtra("url", url);
    localIntent.putExtra("title", title);
    if (bundle != null) {
      localIntent.putExtras(bundle);
    }
    paramContext.startActivity(localIntent);
  }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_talkart_webview);
        // The title bar text is not taken from the Intent; onReceivedTitle fills it from the page
        // once the page loads.
        url = getIntent().getStringExtra("url");
        v_title_line.setVisibility(View.VISIBLE);
        rlMainTitle.setVisibility(View.VISIBLE);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, rlMainTitle);
        rlTitleLeft.setVisibility(View.GONE);
        // isLogin is only restored from saved state, so a fresh launch keeps 0 and loadData does a
        // plain load.
        if (savedInstanceState != null){
            isLogin = savedInstanceState.getInt("isLogin", 0);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rl_title_left3 = (FrameLayout) findViewById(R.id.rl_title_left3);
        rl_title_left3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showClose((Context) TalkartWebActivity.this);
            }
        });
        // Registers this activity so the view calls onPageFinished.
        webview.setWebviewFinished(this);
        ivWebClose.setVisibility(View.GONE);
        ivWebClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClose((Context) TalkartWebActivity.this);
            }
        });
        final ProgressBar proWebView = (ProgressBar) findViewById(R.id.progressBar1);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                tvTitleText.setText(s);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //去除"打开APP" 按钮（id）
                webview.loadUrl("javascript:document.getElementById('gotodownloadapp').remove()");

                // At 100 the bar is hidden. Any lower value shows it again, so a new navigation
                // after a finished load brings the bar back.
                if (newProgress == 100) {
                    proWebView.setVisibility(View.GONE);
                } else {
                    if (proWebView.getVisibility() == View.GONE) {
                        proWebView.setVisibility(View.VISIBLE);
                    }
                    proWebView.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }

        });
    }

    /**
     * A value of 1 switches loadData from a GET load to a POST that carries credentials.
     */
    int isLogin = 0;

    /**
     * With uid 42 and token abc, the request body becomes "uid=42&token=abc" and is POSTed to url.
     * getBytes uses the platform default charset.
     */
    @Override
    protected void loadData() {
        if (isLogin == 1) {
            int indexOf = url.indexOf("?");
            String format;
            if (indexOf != -1) {
                format = "uid=%1$s&token=%2$s";
            } else {
                format = "uid=%1$s&token=%2$s";
            }
            format = String.format(format, new Object[]{UserInfoBean.getUserInfo(this).getUid(), UserInfoBean.getUserInfo(this).getToken()});
            webview.postUrl(url, format.getBytes());
        } else {
            webview.loadUrl(url);
        }
    }

    /**
     * i is expected to be the index of "?" in str. For example, "page" with i of -1 gives
     * "page?uid=42&token=abc", while "page?a=1" with i of 4 gives "page?a=1&uid=42&token=abc".
     */
    private String formatUrl(int i, String str) {
        String uid = UserInfoBean.getUserInfo(this).getUid();
        String token = UserInfoBean.getUserInfo(this).getToken();
        if (i == -1) {
            str = String.format("%1$s?uid=%2$s&token=%3$s", new Object[]{str, uid, token});
        } else {
            str = String.format("%1$s&uid=%2$s&token=%3$s", new Object[]{str, uid, token});
        }
        return str;
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Key code 4 is KEYCODE_BACK. It is always consumed, so the back key only steps back
        // through the web history and does nothing when that history is empty.
        if (paramInt == 4) {
            webviewBack();
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // webview can be null here because onDestroy sets it to null.
        if (webview != null) {
            this.webview.onResume();
        }
        // Releases the focus that onPause requested, using the same listener instance.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
    }

    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener listener;

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            webview.onPause();
        }
        // Transient audio focus is held while the activity is paused and dropped in onResume or onDestroy. A
        // fresh listener is made on each pause.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Pauses the web view again on stop, in addition to the pause in onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (webview != null) {
            webview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        // The view is detached from its parent before it is destroyed. The clients are cleared
        // because the chrome client's callbacks use webview, which is set to null just after.
        if (webview != null) {
            webview.clearHistory();

            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.loadUrl("about:blank");
            webview.stopLoading();
            webview.setWebChromeClient(null);
            webview.setWebViewClient(null);
            webview.destroy();
            webview = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate and fills the annotated fields through
        // TalkartWebActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    /**
     * Both rl_title_left_2 and iv_web_back step back through the history.
     */
    @OnClick({R.id.rl_title_left_2, R.id.iv_web_close, R.id.iv_web_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_title_left_2:
            case R.id.iv_web_back:
                webviewBack();
                break;
            case R.id.iv_web_close:
                finish();
                webviewBack();
                break;
        }
    }

    /**
     * Guarded by canGoBack, so the call does nothing at the first page.
     */
    private void webviewBack() {
        if (webview.canGoBack()) {
            webview.goBack();
        }
    }

    /**
     * Makes the close control visible after each finished page; initViews starts it hidden.
     */
    @Override
    public void onPageFinished() {
        if (webview.canGoBack()) {
            ivWebClose.setVisibility(View.VISIBLE);
        } else {
            ivWebClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first button dismisses the dialog and moves the whole task to the background, so the
     * activity keeps running. The second button dismisses the dialog and finishes the activity.
     * Because the dialog is cancelable, the back key or an outside tap also dismisses it.
     */
    private void showClose(final Context paramContext) {
        if (closeDialog == null) {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramContext, R.style.dialog_style2);
            View dialogView = View.inflate(paramContext, R.layout.layout_dialog_homeclose, null);
            TextView closeDevice = (TextView) dialogView.findViewById(R.id.quxiao);
            TextView closeTxt = (TextView) dialogView.findViewById(R.id.tv_dialog_alert_text);
            closeTxt.setVisibility(View.GONE);
            closeDevice.setText("返回说画");
            closeDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    closeDialog.dismiss();
                    TalkartWebActivity.this.moveTaskToBack(true);
                }
            });
            TextView homeDevice = (TextView) dialogView.findViewById(R.id.close);
            homeDevice.setText("关闭网页");
            homeDevice.setTextColor(getResources().getColor(R.color.shuohua_gray_1));
            homeDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    closeDialog.dismiss();
                    finish();

                }
            });
            localBuilder.setView(dialogView);
            localBuilder.setCancelable(true);
            closeDialog = localBuilder.create();
        }
        closeDialog.show();
    }
}
