/*
 * Hosts a two-tab screen of nearby exhibitions. initViews sets up the toolbar and title, loadData
 * selects the first tab, and taps on the tab headers switch between two ExNearFragment instances
 * created with arguments 1 and 2. setSelect highlights the chosen header and shows its underline,
 * dims the other header, and swaps the chosen fragment into fragment_layout.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.exhibition.view.fragment.ExNearFragment;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StatusBarUtil;

public class ExhibitionNearActivity extends TalkartBaseActivity{
    @BindView(R.id.rl_ex_near_menu_info)
    RelativeLayout rlExNearMenuInfo;
    @BindView(R.id.tv_ex_near_menu_info_title)
    TextView tvExNearMenuInfoTitle;
    @BindView(R.id.v_ex_near_menu_info_line)
    View vExNearMenuInfoLine;
    @BindView(R.id.rl_ex_near_menu_org)
    RelativeLayout rlExNearMenuOrg;
    @BindView(R.id.tv_ex_near_menu_org_title)
    TextView tvExNearMenuOrgTitle;
    @BindView(R.id.v_ex_near_menu_org_line)
    View vExNearMenuOrgLine;
    @BindView(R.id.fragment_layout)
    FrameLayout fragmentLayout;
    @BindView(R.id.ll_ex_near_menu)
    LinearLayout llExNearMenu;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_title_left)
    RelativeLayout rlTitleLeft;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_title_right_text)
    TextView tvTitleRightText;
    @BindView(R.id.rl_title_right)
    LinearLayout rlTitleRight;
    /**
     * Each fragment is created on its first selection and reused afterwards. replace removes it
     * from the container, but these references keep the same instance for the next switch.
     */
    private ExNearFragment exNearFragment1;
    private ExNearFragment exNearFragment2;
    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exhibition_near);
        DensityUtils.applyFont(this, getView());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, toolbar);
        tvTitleText.setText("附近展览");
    }

    @Override
    protected void loadData() {
        setSelect(0);
    }

    /**
     * Position 0 selects the first tab and any other value selects the second. Header colours,
     * underlines and the displayed fragment change together in one committed transaction.
     */
    private void setSelect(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (position == 0) {
            tvExNearMenuInfoTitle.setTextColor(ContextCompat.getColor(ExhibitionNearActivity.this, R.color.pai_color));
            vExNearMenuInfoLine.setVisibility(View.VISIBLE);
            tvExNearMenuOrgTitle.setTextColor(ContextCompat.getColor(ExhibitionNearActivity.this, R.color.shuohua_gray_1));
            vExNearMenuOrgLine.setVisibility(View.GONE);
            if (exNearFragment1 == null) {
                exNearFragment1 = ExNearFragment.newInstance(1);
            }
            transaction.replace(R.id.fragment_layout, exNearFragment1);
        } else {
            tvExNearMenuInfoTitle.setTextColor(ContextCompat.getColor(ExhibitionNearActivity.this, R.color.shuohua_gray_1));
            vExNearMenuInfoLine.setVisibility(View.GONE);
            tvExNearMenuOrgTitle.setTextColor(ContextCompat.getColor(ExhibitionNearActivity.this, R.color.pai_color));
            vExNearMenuOrgLine.setVisibility(View.VISIBLE);
            if (exNearFragment2 == null) {
                exNearFragment2 = ExNearFragment.newInstance(2);
            }
            transaction.replace(R.id.fragment_layout, exNearFragment2);
        }
        // 事务提交
        transaction.commit();
    }

    /**
     * Both tab headers go through setSelect, so reselecting the current tab replaces the fragment
     * with itself. The left title area closes the screen.
     */
    @OnClick({R.id.rl_ex_near_menu_info, R.id.rl_ex_near_menu_org,R.id.rl_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_ex_near_menu_info:
                setSelect(0);
                break;
            case R.id.rl_ex_near_menu_org:
                setSelect(1);
                break;
            case R.id.rl_title_left:
                finish();
                break;
        }
    }
}
