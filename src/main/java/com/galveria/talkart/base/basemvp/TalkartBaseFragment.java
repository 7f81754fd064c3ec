/*
 * Base fragment that inflates its view once per fragment instance, binds ButterKnife to it, and
 * reuses it on later onCreateView calls. The init chain therefore runs once per instance, and
 * onDestroy releases the binding, the cached view and any loading dialog. It also remembers its
 * host FragmentActivity, so getMyActivity and the lazily created progress dialog still have an
 * Activity after getActivity turns null.
 */
package com.galveria.talkart.base.basemvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galveria.talkart.customview.CustomProgressDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类，与 TalkartBaseActivity 对应：
 * 第一次创建视图时 createView → ButterKnife 绑定 → initVariables(参数) → initViews → loadData。
 * 视图在 Fragment 存活期间只建一次；被 replace 掉（无回退栈）时 Fragment 销毁，再显示时视图重建。
 */
public abstract class TalkartBaseFragment extends Fragment {

    /**
     * This view survives onDestroyView and is cleared only in onDestroy.
     */
    private View contentView;
    private Unbinder unbinder;
    private FragmentActivity myActivity;
    CustomProgressDialog progressDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only FragmentActivity hosts are recorded. Any other context leaves myActivity unchanged.
        if (context instanceof FragmentActivity) {
            myActivity = (FragmentActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = createView(inflater, container);
            unbinder = ButterKnife.bind(this, contentView);
            // Runs after ButterKnife.bind and before initViews, so initViews has both the bound
            // views and the arguments.
            initVariables(getArguments());
            initViews(savedInstanceState);
            loadData();
        } else {
            // A reused view can still be attached to its old container. Detaching it first
            // prevents the "child already has a parent" IllegalStateException when the new
            // container adds it.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before unbinding.
        dismissProgress();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Clearing the view means a re-created view on this instance would run the whole init
        // chain again.
        contentView = null;
        super.onDestroy();
    }

    /**
     * 所在的 Activity；视图已离开 Activity 时仍返回最后所在的那个。
     */
    public FragmentActivity getMyActivity() {
        FragmentActivity activity = getActivity();
        // getActivity returns null once the fragment is detached, so the last attached
        // FragmentActivity is used instead.
        return activity != null ? activity : myActivity;
    }

    /**
     * 按键事件（FragmentManagerUtil 转来），处理了返回 true。
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default does not handle the key. Subclasses return true to consume it.
        return false;
    }

    /**
     * @Description : 展开加载框
     */
    public void showProgress() {
        Activity activity = getMyActivity();
        // With no Activity at all, the call silently does nothing.
        if (activity == null) {
            return;
        }
        // The dialog is created once and reused. Cancelable means the back key can close it.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(activity);
            progressDialog.setCancelable(true);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * @Description : 关闭加载框
     */
    public void dismissProgress() {
        // Any exception from dismiss is swallowed, so onDestroy can still unbind and clear the
        // view.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * @Description : 创建页面视图
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * @Description : 初始化参数（getArguments()，可能为 null）
     */
    protected abstract void initVariables(Bundle bundle);

    /**
     * @Description : 初始化控件，业务逻辑处理
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * @Description : 加载数据
     */
    protected abstract void loadData();
}
