/*
 * Browses preview works as a swipeable card stack with an index/total counter. The total count
 * comes from the shared AuctionPreviewShowListData singleton, and the card index is updated
 * through CardStack's change callback. A fling is turned into a move to the first or last card,
 * loaded pages refresh the adapter, and the result from request code 15000 moves the stack to a
 * returned position.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.AuctionPreviewBriefAdapter;
import com.galveria.talkart.customview.CardStack;
import com.galveria.talkart.data.AuctionPreviewShowListData;
import com.galveria.talkart.hx.http.RequestAuctionPreviewShowList;

/**
 * 作品展示简介界面
 */

public class AuctionPreviewBriefActivity extends BaseActivity implements View.OnClickListener {
    private CardStack cs_auction_preview_brief;
    private RelativeLayout rl_aution_preview_show_list_back;
    private AuctionPreviewBriefAdapter adapter;
    private TextView tv_brief_back;
    private TextView tv_brief_index;
    private TextView tv_brief_count;
    /**
     * The gesture detector's onFling decides the paging direction. It is built in initView before
     * the touch listener that feeds it.
     */
    GestureDetector gestureDetector;//实例化手势监听

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_preview_brief);
        initView();
    }

    private void initView() {
        tv_brief_index = (TextView) findViewById(R.id.tv_brief_index);
        tv_brief_count = (TextView) findViewById(R.id.tv_brief_count);
        tv_brief_back = (TextView) findViewById(R.id.tv_brief_back);
        tv_brief_back.setOnClickListener(this);
        rl_aution_preview_show_list_back = (RelativeLayout) findViewById(R.id.rl_aution_preview_show_list_back);
        rl_aution_preview_show_list_back.setOnClickListener(this);

        cs_auction_preview_brief = (CardStack) findViewById(R.id.cs_auction_preview_brief);
        cs_auction_preview_brief.setContentResource(R.layout.layout_auction_preview_brief);
        adapter = new AuctionPreviewBriefAdapter(this);
        cs_auction_preview_brief.setAdapter(adapter);

        gestureDetector = new GestureDetector(this, onGestureListener);//获得手势监听者对象

        // Every touch goes to the gesture detector, and returning true consumes it, so the view's
        // own onTouchEvent does not receive these events.
        cs_auction_preview_brief.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);//转交到手势监听者的onTouchEvent方法处理
                return true;//消费事件
            }
        });
        // CardStack reports a zero-based index, shown as one-based: index 0 displays "1".
        cs_auction_preview_brief.setCardStackChange(new CardStack.CardStackChange() {
            @Override
            public void cardStackChange(int index) {
                tv_brief_index.setText((index + 1) + "");
            }
        });
        initLoad();
    }

    /**
     * 初始化数据
     */
    private void initLoad() {
        // The total is read from the top-info map under "count" and shown as "/N" beside the
        // index, which starts at "1".
        String talkartCount = AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().get("count");
        tv_brief_count.setText("/" + talkartCount);
        tv_brief_index.setText("1");
        //监听分页浏览器切换数据
        AuctionPreviewShowListData.instance.setPreviewShowDataListen(
                new RequestAuctionPreviewShowList.PreviewShowDataListen() {
                    @Override
                    public void previewShowDataSucceed(int page, int count) {
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void previewShowDataFail() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On request code 15000 the stack jumps to the "position" extra. A missing intent or extra
        // falls back to 0, and the adapter is then refreshed.
        if (requestCode == 15000) {
            int talkartPositon = 0;
            if (data != null) {
                talkartPositon = data.getIntExtra("position", 0);
            }
            cs_auction_preview_brief.setCountIndex(talkartPositon);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_aution_preview_show_list_back || view.getId() == R.id.tv_brief_back) {
            finish();
        }
    }

    /**
     * 分页切换
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // The horizontal distance from the first touch point to the last decides the
            // direction: positive (rightward) calls loadFirst, negative calls loadLast, and zero
            // does nothing.
            float x = e2.getX() - e1.getX();// e1第一次落点, e2最后一次落点
            float y = e2.getY() - e1.getY();
            if (x > 0) {// 落点向右移动了因此 loadFirst
                cs_auction_preview_brief.loadFirst();
            } else if (x < 0) {
                cs_auction_preview_brief.loadLast();
            }
            return true;
        }
    };
}
