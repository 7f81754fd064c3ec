/*
 * Shows exhibition venues in a two-column grid and lets the user pick one. initView wires the list
 * and asks ExAddressPresenter to load venues, which come back through requestAddress or
 * requestAddressError. Tapping a venue passes it to the presenter, marks a result and closes the
 * screen with result code 10. The back control closes it without that code. The presenter can also
 * call exAddressModel to put a venue's name in the title.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.exhibition.contract.ExAddressContract;
import com.galveria.talkart.exhibition.exmodel.ExAddressModel;
import com.galveria.talkart.exhibition.presenter.ExAddressPresenter;
import com.galveria.talkart.exhibition.view.adapter.ExhibitionAddressAdapter;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StatusBarUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择展馆
 */

public class ExhibitionAddressActivity extends BaseActivity implements View.OnClickListener, ExAddressContract.View {

    private RelativeLayout rl_toolbar;

    private RelativeLayout rl_title_left;
    private RelativeLayout rl_search;
    private RelativeLayout rl_title;
    private TextView tv_title_text;
    private RecyclerView rv_ex_address_list;
    private ExhibitionAddressAdapter addressAdapter;

    private ExAddressPresenter exAddressPresenter;

    /**
     * Set only when a venue is tapped, so addressFinish sends result code 10 only for a real
     * selection and not for the back button.
     */
    private boolean isResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition_address);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, rl_toolbar);

        // The presenter must exist before initView, which starts the venue request at its end and
        // whose item click handler uses it.
        exAddressPresenter = new ExAddressPresenter(this, this);
        initView();
    }

    private void initView() {
        rl_toolbar = findViewById(R.id.rl_toolbar);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, rl_toolbar);

        rl_title_left = findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);

        rl_search = findViewById(R.id.rl_search);
        rl_search.setOnClickListener(this);

        rl_title = findViewById(R.id.rl_title);
        tv_title_text = findViewById(R.id.tv_title_text);
        rv_ex_address_list = findViewById(R.id.rv_ex_address_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_ex_address_list.setLayoutManager(gridLayoutManager);
        addressAdapter = new ExhibitionAddressAdapter(this);
        addressAdapter.setExAddressOnItemClick(new ExhibitionAddressAdapter.ExAddressOnItemClick() {
            @Override
            public void onItemClick(ExAddressModel exAddressModel) {
                exAddressPresenter.setExAddressModel(exAddressModel);
                isResult = true;
                addressFinish();
            }
        });

        // Items of view type 0 take one of the two columns; any other view type spans the whole
        // row, as a section header would.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(addressAdapter.getItemViewType(position) == 0){
                    return 1;
                }else{
                    return 2;
                }
            }
        });

        rv_ex_address_list.setAdapter(addressAdapter);
        rv_ex_address_list.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this, 10)));
        // The progress indicator is cleared in both requestAddress and requestAddressError, so
        // every load outcome dismisses it.
        showProgress();
        exAddressPresenter.initExAddress();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_left:
                addressFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void requestAddress(ArrayList<ExAddressModel> requestAddress) {
        dismissProgress();
        addressAdapter.setData(requestAddress);
    }

    @Override
    public void requestAddressError(String requestAddressError) {
        dismissProgress();
        // An empty or null error message still dismisses progress but shows no toast.
        if(!TextUtils.isEmpty(requestAddressError)){
            ToastUtil.makeTextError(this, requestAddressError);
        }
    }

    @Override
    public void exAddressModel(ExAddressModel exAddressModel) {
        tv_title_text.setText(exAddressModel.getName());
    }

    /**
     * Gives every item top and right spacing, and left spacing to full-width items and to type-0
     * items in the left column. The choice for each adapter position is cached in map: "2" means
     * left spacing and "1" means none.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int count = 0;
        HashMap<Integer, String> map;
        public SpaceItemDecoration(int space) {
            this.space = space;
            map = new HashMap<>();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.right = space;
            int itemPosition = parent.getChildAdapterPosition(view);
            String spanTag = map.get(itemPosition);
            // For a new position, count tracks type-0 items since the last type-1 item, so an odd
            // count marks the left column. For view types 1, 0, 0, 0, the header sets count to 0,
            // and the items reach 1 (left, "2"), 2 (right, "1") and 3 (left, "2").
            if(TextUtils.isEmpty(spanTag)){
                int itemViewType = addressAdapter.getItemViewType(itemPosition);
                if(itemViewType == 1){
                    count = 0;
                }
                if(itemViewType == 0){
                    count ++;
                    if(count % 2 == 1){
                        outRect.left = space;
                        map.put(itemPosition, "2");
                    }else{
                        map.put(itemPosition, "1");
                    }
                }else{
                    outRect.left = space;
                    map.put(itemPosition, "2");
                }
            }else{
                // A cached tag is reused on later layout passes, so the offsets stay the same
                // without recounting.
                if ("1".equals(spanTag)){
                    outRect.left = 0;
                }else{
                    outRect.left = space;
                }
            }
        }
    }

    /**
     * Shared by the back button and venue selection, so both close the screen the same way.
     */
    private void addressFinish(){
        if(isResult){
            setResult(10);
        }
        finish();
    }
}
