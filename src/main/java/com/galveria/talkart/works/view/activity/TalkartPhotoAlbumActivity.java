/*
 * Shows one user's photo album as a single RecyclerView list built from three stacked adapters (a
 * header, a menu row and the photo items), fed by TalkartPhotoPresenter through the
 * TalkartPhotoContract.View callbacks. initVariables builds the presenter from the "fid" intent
 * extra, initViews wires scrolling, paging and the floating publish menu, and loadData asks the
 * presenter for the first data. setInitData creates photoItemAdapte, so it has to run before
 * setData, setNextData and updateLoveState, which call it without a null check. Scrolling fades
 * the title bar through setTitleAlpha and fades the bottom search bar in or out, while
 * onActivityResult takes results from the picture picker, the contact picker and the work editor.
 */
package com.galveria.talkart.works.view.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.PhotoAlbumSearchActivity;
import com.galveria.talkart.activity.TalkartWorkPublishActivity;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.dialog.PhotoAlbumShareDialog;
import com.galveria.talkart.dialog.ShareDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.http.UploadImg;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopeInfoActivity;
import com.galveria.talkart.redenvelope.TalkartRedShowCreateActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.contract.TalkartPhotoContract;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.model.TalkartPhotoItemModel;
import com.galveria.talkart.works.model.TalkartPhotoModel;
import com.galveria.talkart.works.presenter.TalkartPhotoPresenter;
import com.galveria.talkart.works.view.adapter.PhotoItemAdapte;
import com.galveria.talkart.works.view.adapter.PhotoMenuAdapter;
import com.galveria.talkart.works.view.adapter.PhotoTopMenuAdapter;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类描述：个人专辑界面
 */
public class TalkartPhotoAlbumActivity extends TalkartBaseActivity implements TalkartPhotoContract.View {
    /**
     * Created in initVariables and handed to all three adapters, so header, menu and item rows
     * call back into the same presenter that drives this view.
     */
    TalkartPhotoPresenter photoPresenter;
    PhotoTopMenuAdapter topMenuAdapter;
    PhotoMenuAdapter photoMenuAdapter;
    /**
     * Stays null until setInitData runs; the load-more listener and the 12300 result branch check
     * for that, but setData, setNextData and updateLoveState do not.
     */
    PhotoItemAdapte photoItemAdapte;
    @BindView(R.id.swipe_container)
    SmartRefreshLayout swipe_container;
    private DelegateAdapter delegateAdapter;
    private List<DelegateAdapter.Adapter> adapters;
    @BindView(R.id.rl_photo_album_bottom_menu)
    RelativeLayout rlPhotoAlbumBottomMenu;
    @BindView(R.id.tv_photo_album_bottom_count)
    TextView tvPhotoAlbumBottomCount;
    @BindView(R.id.iv_new_info_back_pic)
    ImageView iv_new_info_back_pic;
    @BindView(R.id.rl_publish_object_back)
    RelativeLayout rlPublishObjectBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_publish_object_title_weixin_friends)
    ImageView ivPublishObjectTitleWeixinFriends;
    @BindView(R.id.iv_publish_object_title_weixin)
    ImageView ivPublishObjectTitleWeixin;
    @BindView(R.id.iv_publish_object_title_other)
    ImageView ivPublishObjectTitleOther;
    @BindView(R.id.rl_publish_object_title)
    RelativeLayout rlPublishObjectTitle;
    @BindView(R.id.rl_photo_album)
    RecyclerView rlPhotoAlbum;
    /**
     * Built in setInitData, so the three title share icons and the contact-pick result check it
     * for null in case they fire before the first data arrives.
     */
    PhotoAlbumShareDialog photoAlbumShareDialog;//头部点击分享
    String nickname;
    /**
     * Pixel height of the default display, read once in initViews.
     */
    private int height = 0;//屏幕高度
    /**
     * 95dp converted to pixels in initViews.
     */
    private int searchMenuHeight = 0;//选择框高度
    /**
     * Starts true, so the first downward scroll hides the bar, while upward scrolls do nothing
     * until it has been hidden.
     */
    private boolean searchMenuIsShow = true;//选择框显示状态true显示，false隐藏
    @BindView(R.id.tv_title_line)
    View tv_title_line;
    @BindView(R.id.multiple_actions)
    FloatingActionsMenu multipleActions;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_add_add)
    LinearLayout rlAddAdd;
    @BindView(R.id.action_a)
    com.getbase.floatingactionbutton.FloatingActionButton actionA;
    @BindView(R.id.action_b)
    com.getbase.floatingactionbutton.FloatingActionButton actionB;
    @BindView(R.id.action_c)
    com.getbase.floatingactionbutton.FloatingActionButton actionC;
    @BindView(R.id.action_d)
    com.getbase.floatingactionbutton.FloatingActionButton actionD;
    @BindView(R.id.iv_photo_album_bottom_search)
    TextView ivPhotoAlbumBottomSearch;
    @BindView(R.id.iv_photo_album_bottom_red)
    TextView ivPhotoAlbumBottomRed;

    /**
     * The presenter gets the "fid" extra as given; getStringExtra returns null when the intent
     * carries no such extra.
     */
    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_photo_album);
        String fid = getIntent().getStringExtra("fid");
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        photoPresenter = new TalkartPhotoPresenter(this, fid, this);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_title_line.setVisibility(View.GONE);
        // titleHeight (168dp in pixels) is the scroll distance over which setTitleAlpha moves the
        // title bar from its image background to an opaque white one.
        height = getWindowManager().getDefaultDisplay().getHeight();
        titleHeight = DensityUtils.dip2px(this, 168);
        searchMenuHeight = DensityUtils.dip2px(this, 95);

        // While the publish menu is expanded, rlBack is dimmed to alpha 153 of 255 (60%), and
        // cleared again on collapse.
        multipleActions.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                rlBack.getBackground().setAlpha(153);
            }

            @Override
            public void onMenuCollapsed() {
                rlBack.getBackground().setAlpha(0);
            }
        });
        // The menu starts collapsed, so the dimming background starts fully transparent to match.
        rlBack.getBackground().setAlpha(0);
        // The publish menu and red-envelope button stay visible only when the presenter reports
        // the user's own album and the stored user's getMilliseconds value is 5 or less; both
        // other cases hide them.
        if (!photoPresenter.isMe()) {//如果不是自己隐藏+号和红包
            multipleActions.setVisibility(View.GONE);
            ivPhotoAlbumBottomRed.setVisibility(View.GONE);
        } else if (UserInfoBean.getUserInfo(this).getMilliseconds() > 5) {
            multipleActions.setVisibility(View.GONE);
            ivPhotoAlbumBottomRed.setVisibility(View.GONE);
        } else {//如果是自己显示+号和红包
            multipleActions.setVisibility(View.VISIBLE);
            ivPhotoAlbumBottomRed.setVisibility(View.VISIBLE);
        }
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        rlPhotoAlbum.setLayoutManager(virtualLayoutManager);
        rlPhotoAlbum.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setTitleAlpha(dy);//设置顶部标题栏有颜色

                // A dy of 0 leaves the bar as it is; a negative dy such as -12 shows it and a
                // positive dy hides it, and the show/hide guards make repeated events in one
                // direction cheap.
                boolean scrollIsUpOrDown = Math.abs(dy) > 0;//是否有纵向滑动
                if (scrollIsUpOrDown) {
                    if (dy < 0) {//向上滑动
                        showSearchMenu();
                    } else {//向下滑动
                        hideSearchMenu();
                    }
                }
            }
        });
        // Passing false tells vlayout the sub-adapters do not share view types, so their item
        // types are kept apart across header, menu and items.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        adapters = new ArrayList<>();
        // Only load-more is used; pull-to-refresh is switched off.
        swipe_container.setEnableRefresh(false);
        swipe_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Before setInitData there is no item adapter, so the load-more is finished at
                // once to stop the footer spinning.
                if (photoItemAdapte == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Paging is keyed by the last id held in the item adapter; the presenter answers
                // through setNextData.
                photoPresenter.requestNextData(photoItemAdapte.getLastid());
            }
        });

    }

    /**
     * The progress shown here is dismissed at the top of setInitData, even when the model is null.
     */
    @Override
    protected void loadData() {
        showProgress();
        photoPresenter.requestInitData();
    }

    /**
     * The four publish buttons collapse the menu first, which also clears the rlBack dimming, then
     * open the publish screen with PUBLISH_TYPE 0, 1, 6 or 7 under request code 1200.
     */
    @OnClick({R.id.action_a, R.id.action_b, R.id.action_c, R.id.action_d, R.id.rl_publish_object_back, R.id.iv_publish_object_title_weixin_friends, R.id.iv_publish_object_title_weixin, R.id.iv_publish_object_title_other,
            R.id.iv_photo_album_bottom_search, R.id.iv_photo_album_bottom_red})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.action_a:
                multipleActions.collapse();
                Intent publishWorksIntent = new Intent(this, TalkartWorkPublishActivity.class);
                publishWorksIntent.putExtra(TalkartWorkPublishActivity.PUBLISH_TYPE, 0);
                startActivityForResult(publishWorksIntent, 1200);
                break;
            case R.id.action_b:
                multipleActions.collapse();
                Intent publishWorksIntent1 = new Intent(this, TalkartWorkPublishActivity.class);
                publishWorksIntent1.putExtra(TalkartWorkPublishActivity.PUBLISH_TYPE, 1);
                startActivityForResult(publishWorksIntent1, 1200);
                break;
            case R.id.action_c:
                multipleActions.collapse();
                Intent publishWorksIntent2 = new Intent(this, TalkartWorkPublishActivity.class);
                publishWorksIntent2.putExtra(TalkartWorkPublishActivity.PUBLISH_TYPE, 6);
                startActivityForResult(publishWorksIntent2, 1200);
                break;
            case R.id.action_d:
                multipleActions.collapse();
                Intent publishWorksIntent3 = new Intent(this, TalkartWorkPublishActivity.class);
                publishWorksIntent3.putExtra(TalkartWorkPublishActivity.PUBLISH_TYPE, 7);
                startActivityForResult(publishWorksIntent3, 1200);
                break;
            case R.id.rl_publish_object_back:
                finish();
                break;
            case R.id.iv_photo_album_bottom_search://搜索
                // The nickname extra is null if search is tapped before setInitData has stored it.
                Intent intent = new Intent(this, PhotoAlbumSearchActivity.class);
                intent.putExtra("userId", photoPresenter.getFid());
                intent.putExtra("userName", nickname);
                startActivity(intent);
                break;
            case R.id.iv_photo_album_bottom_red://红包
                requestRedStart();
                break;
            case R.id.iv_publish_object_title_weixin_friends://朋友圈
                if (photoAlbumShareDialog != null) {
                    photoAlbumShareDialog.shareWeixinFriendCircle();
                }
                break;
            case R.id.iv_publish_object_title_weixin://微信
                if (photoAlbumShareDialog != null) {
                    photoAlbumShareDialog.shareWeixin();
                }
                break;
            case R.id.iv_publish_object_title_other://其它分享
                if (photoAlbumShareDialog != null) {
                    photoAlbumShareDialog.show();
                }
                break;
        }
    }

    /**
     * The progress is dismissed before the null check, so a null model still hides the spinner but
     * leaves the list without adapters.
     */
    @Override
    public void setInitData(TalkartPhotoModel model) {
        dismissProgress();
        if (model == null) {
            return;
        }

        photoAlbumShareDialog = new PhotoAlbumShareDialog(this);

        String info_count = model.getInfo_count();
        String interest_artist = model.getInterest_artist();
        // The share description is two lines, "total posts" and "interested in", built from the
        // model values.
        StringBuffer sb = new StringBuffer();
        sb.append("发布信息总量：" + info_count + "\n");
        sb.append("他（她）感兴趣：" + interest_artist + "\n");
        // For example, with very long interest text the buffer is cut to its first 100 characters,
        // which also drops the trailing newline.
        if (sb.length() > 100) {
            sb.setLength(100);
        }
        nickname = model.getNickname();
        String photoUrl = model.getLogo();
        tvTitleName.setText(nickname);
        photoAlbumShareDialog.setData(photoPresenter.getFid(), nickname, photoUrl, sb.toString());
        // Adapter order sets the on-screen order, header, then menu row, then photo items, and
        // setAdapters must run before the DelegateAdapter is attached to the RecyclerView.
        topMenuAdapter = new PhotoTopMenuAdapter(this, model, photoPresenter);
        adapters.add(topMenuAdapter);
        photoMenuAdapter = new PhotoMenuAdapter(this, model, photoPresenter);
        adapters.add(photoMenuAdapter);
        photoItemAdapte = new PhotoItemAdapte(this, photoPresenter);
        adapters.add(photoItemAdapte);
        delegateAdapter.setAdapters(adapters);
        rlPhotoAlbum.setAdapter(delegateAdapter);
    }

    /**
     * from is passed straight to the item adapter; setNoMoreData(false) re-arms load-more after an
     * earlier finishLoadMoreWithNoMoreData.
     */
    @Override
    public void setData(int from, List<TalkartPhotoItemModel> list) {
        photoItemAdapte.setData(from, list);
        swipe_container.setNoMoreData(false);
    }

    @Override
    public void setNextData(List<TalkartPhotoItemModel> list) {
        // A null or empty page ends paging, while a non-empty page is appended and the footer is
        // reset for the next load.
        if (list == null || list.size() == 0) {
            swipe_container.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        } else {
            photoItemAdapte.addNextData(list);
            swipe_container.finishLoadMore();
        }
    }

    /**
     * Fades the bottom bar from transparent to opaque over 1000 ms; the flag guard stops each
     * scroll event from restarting the animation.
     */
    @Override
    public void showSearchMenu() {
        if (searchMenuIsShow) {
            return;
        }

        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("y", height, height - searchMenuHeight);
        ObjectAnimator.ofPropertyValuesHolder(rlPhotoAlbumBottomMenu, alpha).setDuration(1000).start();
        searchMenuIsShow = true;
    }

    @Override
    public void hideSearchMenu() {
        if (!searchMenuIsShow) {
            return;
        }
        // The flag is cleared before the fade-out starts, so further downward scroll events return
        // at the guard above.
        searchMenuIsShow = false;
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("y", height - searchMenuHeight, height);
        ObjectAnimator.ofPropertyValuesHolder(rlPhotoAlbumBottomMenu, alpha).setDuration(1000).start();
    }

    /**
     * Fades the bar in and sets the count text without touching searchMenuIsShow, so a later
     * downward scroll can still hide it.
     */
    @Override
    public void setSearchMenuTitle(CharSequence title) {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("y", height, height - searchMenuHeight);
        ObjectAnimator.ofPropertyValuesHolder(rlPhotoAlbumBottomMenu, alpha).setDuration(1000).start();
        tvPhotoAlbumBottomCount.setText(title);
    }

    /**
     * positionInit is an index inside photoItemAdapte, which redraws only that row.
     */
    @Override
    public void updateLoveState(int positionInit) {
        photoItemAdapte.notifyItemChanged(positionInit);
    }

    //头部标题颜色
    int scrollY = 0;
    /**
     * scrollY sums every dy the list reports and titleHeight is the pixel distance of a full fade;
     * both feed setTitleAlpha.
     */
    float titleHeight = 0;
    String title = "";

    /**
     * 动态修改头部背景颜色
     *
     * @param dy
     */
    private void setTitleAlpha(int dy) {
        // progress = scrollY / titleHeight in float; e.g. at 504px height, scrollY 126 gives 0.25,
        // so the image background gets alpha 255 - 127.5 = 127.
        scrollY += dy;
        float progress = scrollY / (titleHeight);
        // Below halfway the image background fades out with white title text, white icons and no
        // divider line.
        if (progress < 0.5) {
            tv_title_line.setVisibility(View.GONE);
            tvTitleName.setTextColor(getResources().getColor(R.color.white));
            rlPublishObjectTitle.setBackgroundResource(R.drawable.lunbo_title);
            rlPublishObjectTitle.getBackground().setAlpha((int) (255 - progress * 510));
            ivPublishObjectTitleWeixinFriends.setImageResource(R.drawable.icon_share_pengyouquan_1);
            ivPublishObjectTitleWeixin.setImageResource(R.drawable.icon_share_weixin_1);
            ivPublishObjectTitleOther.setImageResource(R.drawable.icon_share_other_1);
            iv_new_info_back_pic.setImageDrawable(getResources().getDrawable(R.drawable.icon_title_back_white));
        } else if (progress < 1) {
            // From halfway to full, an opaque white background fades in; scrollY 378 of 504 gives
            // progress 0.75 and alpha (0.75 - 0.5) * 510 = 127, with dark text, dark icons and the
            // divider line shown.
            tv_title_line.setVisibility(View.VISIBLE);
            tvTitleName.setTextColor(getResources().getColor(R.color.black));
            rlPublishObjectTitle.setBackgroundColor(Color.argb(255, 255, 255, 254));
            rlPublishObjectTitle.getBackground().setAlpha((int) ((progress - 0.5) * 510));
            ivPublishObjectTitleWeixinFriends.setImageResource(R.drawable.icon_share_pengyouquan_2);
            ivPublishObjectTitleWeixin.setImageResource(R.drawable.icon_share_weixin_2);
            ivPublishObjectTitleOther.setImageResource(R.drawable.icon_share_other_2);
            iv_new_info_back_pic.setImageDrawable(getResources().getDrawable(R.drawable.icon_title_back_black));
        } else {
            // At or past titleHeight only the alpha is pinned to 255; background, icons and text
            // keep whatever the last branch set.
            rlPublishObjectTitle.getBackground().setAlpha(255);
        }
        // Forces the title bar to redraw with its new background alpha.
        rlPublishObjectTitle.invalidate();
    }

    /**
     * 请求系统是否允许我发红包
     */
    private void requestRedStart() {
        // POSTs the requirement route with the user's uid and token, the photo-wall type and the
        // presenter's fid as target.
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "reward/stuffed/reqirement");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("sort", TalkartRedShowCreateActivity.RED_TYPE_PHOTOWALL);
        map.put("targetid", photoPresenter.getFid());
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String s) {
                JSONObject response = null;
                try {
                    response = new JSONObject(s);
                    int state = response.optInt("state");
                    // Only state 1 acts: send_reward 1 opens the red-envelope create screen, any
                    // other value opens the info screen for the returned rewid; other states and a
                    // failed request do nothing.
                    if (state == 1) {
                        int send_reward = response.getInt("send_reward");
                        if (send_reward == 1) {
                            String uid = UserInfoBean.getUserInfo(TalkartPhotoAlbumActivity.this).getUid();
                            TalkartRedShowCreateActivity.startRedShowCreste(TalkartPhotoAlbumActivity.this, uid, TalkartRedShowCreateActivity.RED_TYPE_PHOTOWALL);
                        } else {
                            String rewid = response.getString("rewid");
                            Intent intent = new Intent(TalkartPhotoAlbumActivity.this, TalkartRedEnvelopeInfoActivity.class);
                            intent.putExtra("rewid", rewid);
                            startActivity(intent);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShareDialog's request code is tested before PhotoAlbumShareDialog's, so if the two
        // constants were equal this branch would take the result.
        if (ShareDialog.REQUEST_CODE_CHOISE_CONTACT == requestCode) {//选择好友和群组后分享
            if (photoPresenter == null || data == null) {
                return;
            }

            ArrayList friendList = (ArrayList) data.getSerializableExtra("friend_list");
            ArrayList groupList = (ArrayList) data.getSerializableExtra("group_list");

            ShareDialog shareDialog = photoPresenter.getShareDialog();
            if (shareDialog != null) {
                shareDialog.shareShuohua(friendList, groupList);
            }
        } else if (66 == requestCode || 100 == requestCode) {//选择头像
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);//选择完图片
            if (selectList != null && selectList.size() != 0) {
                String imgUrl = selectList.get(0).getRealPath();
                topMenuAdapter.setHeadAlbumImg(imgUrl);
                upLoadPic(imgUrl);//设置头像
            }
        } else if (requestCode == 12300) {//更新作品信息
            if (data == null) {//判断是否有返回数据
                return;
            }
            Bundle bundle = data.getExtras();//获得data中的信息
            if (bundle == null) {//判断信息是否为空
                return;
            }
            TalkartInfoModel infoBean = (TalkartInfoModel) bundle.getSerializable("data");//获得返回的信息
            if (infoBean != null && photoItemAdapte != null) {
                photoItemAdapte.updateImg(infoBean);
            }
        } else if (PhotoAlbumShareDialog.REQUEST_CODE_CHOISE_CONTACT == requestCode) {//选择好友和群组后分享
            // Shares the album to the chosen friends and groups through the dialog built in
            // setInitData.
            if (photoAlbumShareDialog == null || data == null) {
                return;
            }
            ArrayList friendList = (ArrayList) data.getSerializableExtra("friend_list");
            ArrayList groupList = (ArrayList) data.getSerializableExtra("group_list");
            photoAlbumShareDialog.shareShuohua(friendList, groupList);
        }
    }

    /**
     * 上传头像并保存到个人资料
     */
    private void upLoadPic(String imgPath) {

        // Once the image upload succeeds, its thumbnail is sent as "visualize" to the profile edit
        // route; the null listener means that reply is ignored.
        UploadImg uploadImg = new UploadImg();
        uploadImg.uploadPersonalImg(imgPath, new UploadImg.UploadImgListener() {
            @Override
            public void uploadImgListener(String imgUrl, String imgid, String thumbnail, String fileToken) {
                HashMap<String, String> map = new HashMap<>();
                map.put("uid", UserInfoBean.getUserInfo(TalkartPhotoAlbumActivity.this).getUid());
                map.put("token", UserInfoBean.getUserInfo(TalkartPhotoAlbumActivity.this).getToken());
                map.put("r", "default/person/infoEdit");
                map.put("visualize", thumbnail);
                VolleyBaseHttp.getInstance().sendPostString(map, null);
            }
        });

    }
}
