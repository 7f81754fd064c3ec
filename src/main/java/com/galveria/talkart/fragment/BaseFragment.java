/*
 * Base fragment that caches its host activity and an inflater on attach, shows the rootView a
 * subclass assigns, fills a shared title bar, and toggles one reusable progress dialog. The int
 * setTitle resolves string resources and hands them to the String version, which sets each title
 * view's text and visibility.
 */
package com.galveria.talkart.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.CustomProgressDialog;
import com.galveria.talkart.utils.DensityUtils;

public class BaseFragment extends Fragment {
    protected View rootView;
    protected LayoutInflater mInflater;
    protected FragmentActivity mActivity;
    public Dialog guideDialog;
    /** 进度条提示框 */
    public CustomProgressDialog progressDialog;
    public Activity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns whatever rootView holds, so a subclass must assign it before this runs or the
        // fragment has no view.
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        mActivity = (FragmentActivity) activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 设置标题
     *
     * @param v
     *            找到对应页面的 R.id.includeTitle 布局
     * @param d
     *            中间内容
     * @param showBack
     *            是否显示返回键
     * @param left
     *            左侧文本内容
     * @param showRight
     *            是否显示右侧文本
     * @param right
     *            右侧文本内容
     */
    protected void setTitle(View v, String d, boolean showBack, String left, boolean showRight, String right) {
        // Any exception in here, such as from a view missing in v, is swallowed, leaving the views
        // already set as they are.
        try {
            TextView ttitle = (TextView) v.findViewById(R.id.tv_titile);
            TextView tvleft = (TextView) v.findViewById(R.id.tv_title_left);
            TextView tvright = (TextView) v.findViewById(R.id.tv_title_right);
            LinearLayout llBack = (LinearLayout) v.findViewById(R.id.ll_title_back);
            if (!TextUtils.isEmpty(d)) {
                ttitle.setVisibility(View.VISIBLE);
                ttitle.setText(d);
            } else {
                // GONE frees the title's space, while the side views below use INVISIBLE and keep
                // theirs.
                ttitle.setVisibility(View.GONE);
            }
            if (showBack) {
                llBack.setVisibility(View.VISIBLE);
                tvleft.setText(left);
                llBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back finishes the whole host activity, not just this fragment.
                        getActivity().finish();
                    }
                });
            } else {
                llBack.setVisibility(View.INVISIBLE);
            }
            if (showRight) {
                tvright.setVisibility(View.VISIBLE);
                tvright.setText(right);
            } else {
                tvright.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置标题
     *
     * @param v
     *            找到对应页面的 R.id.includeTitle 布局
     * @param d
     *            中间内容 int 类型
     * @param showBack
     *            是否显示返回键
     * @param left
     *            左侧文本内容 int类型; -1代表不显示
     * @param showRight
     *            是否显示右侧文本
     * @param right
     *            右侧文本内容 int 类型 -1代表不显示
     */
    protected void setTitle(View v, int d, boolean showBack, int left, boolean showRight, int right) {
        DensityUtils.applyFont(activity,rootView);
        // -1 turns into an empty string for the side texts only; d always goes to getString, so it
        // must be a valid string resource, and a failure there is thrown before the try in the
        // String version.
        setTitle(v, getString(d), showBack, left == -1 ? "" : getString(left), showRight, right == -1 ? "" : getString(right));
    }

    public void showProgress() {
        // Created on first use and reused afterward.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
            progressDialog.setCancelable(true);
        }
        // Skipping show when already visible means repeated calls show it only once.
        if ((progressDialog != null) && (!progressDialog.isShowing()))
            progressDialog.show();
    }

    public void dismissProgress() {
        // Any exception from dismiss is ignored.
        try {
            if ((progressDialog != null) && (progressDialog.isShowing()))
                progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
