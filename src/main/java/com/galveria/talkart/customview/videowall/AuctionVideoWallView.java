/*
 * Shows the top one or two bids of an auction as stacked VideoWallItemView rows and keeps them in
 * step across repeated updates. setData records the auction state and publish id, and checks
 * whether the given user_id is the signed-in user. It then builds rows from scratch through
 * initData when the wall is empty, or patches the existing rows through loadData, which compares
 * the new data with oldData from the previous call. getIsVain combines isMe, isShow (set by
 * setDisjunctor) and the auction state to decide whether the first row offers the invalidate
 * action.
 */
package com.galveria.talkart.customview.videowall;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuctionVideoWallView extends LinearLayout {

    /**
     * Bids from the previous update. loadData compares its first entry with the new first bid to
     * decide whether the rows need rebuilding.
     */
    private List<Map<String,String>> oldData = new ArrayList<>();
    private boolean isMe = false;
    /**
     * Starts true. setDisjunctor turns it off for null or for any value other than "1".
     */
    private boolean isShow = true;
    private String publishId = "";
    /**
     * Auction state passed to every row. "auctioning" means the auction is still live.
     */
    String auction;
    private Context context;

    public AuctionVideoWallView(Context context) {
        super(context);
        this.context = context;
    }

    public AuctionVideoWallView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public AuctionVideoWallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Only DISAPPEARING is disabled, so added rows animate in while removed rows vanish at
        // once.
        LayoutTransition transition=new LayoutTransition();
        transition.disableTransitionType(LayoutTransition.DISAPPEARING);
        setLayoutTransition(transition);
    }

    public void setData(List<Map<String, String>> data, String auction, String user_id,String id) {
        this.auction = auction;
        this.publishId = id;

        // isMe is recomputed on every call, before any row is built, because getIsVain reads it
        // while binding.
        String uid = UserInfoBean.getUserInfo(getContext()).getUid();
        if (uid.equals(user_id)) {
            isMe = true;
        } else {
            isMe = false;
        }
        // Null or empty data clears and hides the wall. The next non-empty call then finds no
        // children and rebuilds through initData.
        if (data==null||data.size()==0) {
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        if (getChildCount() == 0) {
            setVisibility(VISIBLE);
            initData(data);
        } else {
            // Once rows exist, only the first two entries are used; any others are ignored.
            if (data.size()==1) {
                loadData(data.get(0),null);
            } else {
                loadData(data.get(0),data.get(1));
            }
            // Stored only after loadData has run, so that comparison still saw the previous bids.
            oldData = data;
        }
        // Height follows the bid count: one bid gives an 80dp wall, two or more give 140dp, and
        // both have a 10dp margin on every side.
        if (data.size() == 1) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 80));
            int margin = DensityUtils.dip2px(getContext(), 10);
            lp.setMargins(margin, margin, margin, margin);
            setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 140));
            int margin = DensityUtils.dip2px(getContext(), 10);
            lp.setMargins(margin, margin, margin, margin);
            setLayoutParams(lp);
        }
    }

    /**
     * Only position 0 can qualify. It does so only when the viewer matches the user_id given to
     * setData, setDisjunctor allowed it, and the auction is "auctioning".
     */
    public boolean getIsVain(int position) {
        if (position==0 &&
                isMe && isShow && auction.equals("auctioning")) {
            return true;
        }
        return false;
    }

    public void setDisjunctor(String disjunctor) {
        if (disjunctor==null) {
            isShow = false;
        } else {
            if (disjunctor.equals("1")) {
                isShow = true;
            } else {
                isShow = false;
            }
        }
    }

    /**
     * A single bid gives one row; otherwise the first two entries give two rows. Position 0 is
     * what VideoWallItemView styles as the leader.
     */
    private void initData(List<Map<String, String>> data) {
        removeAllViews();
        if (data.size()==1) {
            VideoWallItemView firstView = new VideoWallItemView(context);
            firstView.setData(data.get(0), 0, auction,getIsVain(0),publishId);
            addView(firstView);
        } else {
            VideoWallItemView firstView = new VideoWallItemView(context);
            firstView.setData(data.get(0), 0, auction,getIsVain(0),publishId);
            addView(firstView);
            VideoWallItemView secondView = new VideoWallItemView(context);
            secondView.setData(data.get(1), 1, auction,getIsVain(1),publishId);
            addView(secondView);
        }
        oldData = data;
    }

    private void loadData(Map<String, String> firstData, Map<String, String> secondData) {
        // With one existing row and a new second bid, that row is rebound as the runner-up and a
        // new leader row is inserted above it at position 0. With no second bid, the row is simply
        // rebound.
        if (getChildCount()==1) {
            if (secondData==null) {
                VideoWallItemView firstView = (VideoWallItemView) getChildAt(0);
                firstView.setData(firstData, 0, auction,getIsVain(0),publishId);
            } else {
                VideoWallItemView firstView = (VideoWallItemView) getChildAt(0);
                firstView.setData(secondData, 1, auction,getIsVain(1),publishId);
                VideoWallItemView secondView = new VideoWallItemView(context);
                secondView.setData(firstData, 0, auction,getIsVain(0),publishId);
                addView(secondView,0);
            }
        } else {
            // With two rows, the old and new first bids are compared by user_bidder and user_id.
            // If the old user_bidder is missing, the update is skipped.
            String old_firstUserId = oldData.get(0).get("user_bidder");
            String old_firstUser = oldData.get(0).get("user_id");

            String new_firstUserId = firstData.get("user_bidder");
            String new_firstUser = firstData.get("user_id");
            if (old_firstUserId==null) return;

            // Only rebuild when the leading bid has changed
            if (!old_firstUserId.equals(new_firstUserId) ||
                    !old_firstUser.equals(new_firstUser)) {
                // If the new data holds only one bid, both rows are dropped and a single leader
                // row is built.
                if (secondData==null) {
                    removeAllViews();
                    VideoWallItemView firstView = new VideoWallItemView(context);
                    firstView.setData(firstData, 0, auction,getIsVain(0),publishId);
                    addView(firstView);
                } else {
                    // Example: rows [A, B] and new bids [C, A]. The A row is rebound with A as the
                    // runner-up, and C is inserted at 0, giving [C, A, B]. Then the stale B row at
                    // index 2 is removed, which leaves exactly two rows.
                    VideoWallItemView firstView = (VideoWallItemView) getChildAt(0);
                    firstView.setData(secondData, 1, auction,getIsVain(1),publishId);
                    VideoWallItemView secondView = new VideoWallItemView(context);
                    secondView.setData(firstData, 0, auction,getIsVain(0),publishId);
                    addView(secondView,0);
                    removeView(getChildAt(2));
                }
            }
        }
    }
}
