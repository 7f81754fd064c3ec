/*
 * Shows one artist's works: the title bar displays the artistName extra, and loadData puts an
 * ExLableFragment for the artistId extra into the list container. initVariables sets the layout
 * and reads both extras that initViews and loadData then use, so it has to run first.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.exhibition.view.fragment.ExLableFragment;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StatusBarUtil;

/**
 * 艺术家作品标签页: 标题为艺术家名, 内容为该艺术家的作品列表 (ExLableFragment)。
 * 由艺术家页的作品条目启动, extras "artistName", "artistId"。
 */
public class ExhibitionLabelActivity extends TalkartBaseActivity {

    @BindView(R.id.rl_title_left)
    RelativeLayout rlTitleLeft;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    private String artistName;
    private String artistId;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exhibition_label);
        // A missing extra leaves null. TextView.setText treats null as empty, so the title is then
        // blank.
        artistName = getIntent().getStringExtra("artistName");
        artistId = getIntent().getStringExtra("artistId");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, rlTitle);
        tvTitleText.setText(artistName);
        DensityUtils.applyFont(this, getView());
    }

    /**
     * Uses replace, so calling loadData again swaps in a fresh fragment instead of stacking a
     * second one in the same container.
     */
    @Override
    protected void loadData() {
        // 空的 sort 取该艺术家的全部作品
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_ex_label_list, ExLableFragment.newInstance(artistId, ""))
                .commit();
    }

    @OnClick({R.id.rl_title_left})
    public void onViewClicked(View view) {
        // Only the back area is bound to this handler, and it closes the activity.
        switch (view.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
        }
    }
}
