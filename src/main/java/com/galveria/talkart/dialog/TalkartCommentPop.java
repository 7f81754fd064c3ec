/*
 * Implements a bottom-anchored comment input dialog that can hold text, emoji and a horizontal
 * strip of attached images or videos. Callers first construct it with either a Fragment or an
 * Activity, then call showComment, which checks the current user, stamps sender details onto the
 * CommentsModel, wires the attachment list and shows the window. Picking media goes through
 * runtime permission checks and then PictureSelector, whose results go to the hosting Fragment or
 * Activity rather than to this dialog. That host adds entries to the model's image list and calls
 * updateCommentImg. Pressing send copies the text into the shared model, hands it to
 * TalkartPushComments, notifies the callback and closes the dialog.
 */
package com.galveria.talkart.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JzvdStd;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.ShowBigImageActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.expression.CommentExpressionView;
import com.galveria.talkart.customview.inputlayout.Control;
import com.galveria.talkart.customview.inputlayout.RSoftInputLayout;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.permission.PermissionDialogUtil;
import com.galveria.talkart.permission.RuntimeRationale;
import com.galveria.talkart.service.TalkartPushComments;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.GlideEngine;
import com.galveria.talkart.utils.KeyBoardUtils;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog that owns a single CommentsModel at a time. Every action (send, attachment list, removal,
 * preview) reads that same model field, so the host and this dialog must share one list instance
 * while the dialog is open.
 */
public class TalkartCommentPop extends Dialog {
    @BindView(R.id.rootView)
    RSoftInputLayout rootllView;
    @BindView(R.id.rl_talkart_new_comment_back)
    ImageView rlTalkartNewCommentBack;
    @BindView(R.id.rl_talkart_new_comment_send)
    TextView rlTalkartNewCommentSend;
    @BindView(R.id.rl_talkart_new_comment_title)
    RelativeLayout rlTalkartNewCommentTitle;
    @BindView(R.id.et_comment_edit)
    EditText etCommentEdit;
    @BindView(R.id.ll_talkart_new_comment_expression)
    LinearLayout llTalkartNewCommentExpression;
    @BindView(R.id.rv_comment_imgs)
    RecyclerView rv_comment_imgs;
    @BindView(R.id.panel_root)
    CommentExpressionView panelRoot;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.iv_photo_album)
    ImageView ivPhotoAlbum;
    @BindView(R.id.iv_expression)
    ImageView ivExpression;
    /**
     * Created in initView around the soft-input root layout. It switches between the keyboard and
     * the emoji panel for the expression button.
     */
    private Control mControl;
    private View rootView;
    /**
     * Stays null until showComment assigns it. Sending, the attachment adapter and
     * updateCommentImg all depend on that call having run first.
     */
    CommentsModel commentsModel;
    Context context;
    /**
     * Optional listener. sendComment checks it for null, so showComment may be passed null.
     */
    TalkartCommentPopCallback commentPopCallback;
    Fragment fragment;//传入时以 Fragment 打开图片选择
    Activity activity;//未传 Fragment 时以 Activity 打开图片选择

    /**
     * Fragment-hosted variant: activity stays null, so openCamera and openAlbum take the fragment
     * branch. Views are bound only after setContentView, and initWindow and initView run after
     * binding because they touch the bound fields.
     */
    public TalkartCommentPop(Context context, Fragment fragment) {
        super(context, R.style.dialog_comment_style);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_talkart_new_comment, null, false);
        this.context = context;
        this.fragment = fragment;
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
        initWindow();
        initView();
    }

    /**
     * Activity-hosted variant: fragment stays null, so media pickers are started from the given
     * Activity and their results return to it.
     */
    public TalkartCommentPop(Context context, Activity activity) {
        super(context, R.style.dialog_comment_style);
        this.context = context;
        this.activity = activity;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_talkart_new_comment, null, false);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
        initWindow();
        initView();
    }

    /**
     * Sets the send label, attaches the emoji panel to the edit box and keeps the send button's
     * look in step with whether any text is present.
     */
    private void initView() {
        rlTalkartNewCommentSend.setText("发布");
        mControl = new Control(rootllView, getContext());
        mControl.initContentLayout();
        panelRoot.setInputView(etCommentEdit);
        etCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes here. The button stays clickable and the send
                // handler checks emptiness itself, so an empty box still shows a toast instead of
                // sending.
                if (s.length() == 0) {
                    rlTalkartNewCommentSend.setBackgroundResource(R.drawable.back_talkart_comment_send_3);
                } else {
                    rlTalkartNewCommentSend.setBackgroundResource(R.drawable.back_talkart_comment_send_2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Lays the dialog along the bottom edge at full width. Its height follows the content.
     */
    protected void initWindow() {
        Window window = getWindow();
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the bottom-anchored input
        // stays visible above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 添加属性设置
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;// 设置对话框位置为屏幕底部显示
        params.width = ViewGroup.LayoutParams.MATCH_PARENT; // 设置宽度充满全屏
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false); // 点击外部不消失
    }

    /**
     * One ButterKnife handler covers the back, send, camera, album and emoji buttons, chosen by
     * view id.
     */
    @OnClick({R.id.rl_talkart_new_comment_back, R.id.rl_talkart_new_comment_send, R.id.iv_camera, R.id.iv_photo_album, R.id.iv_expression})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_talkart_new_comment_back:
                dismiss();
                break;
            case R.id.rl_talkart_new_comment_send:
                // TextUtils.isEmpty only rejects a zero-length string, so text made only of spaces
                // is accepted and sent.
                String longDes = etCommentEdit.getText().toString();
                if (TextUtils.isEmpty(longDes)) {
                    ToastUtil.makeText(getContext(), "内容不能为空");
                    return;
                }
                // The content must be set before sendComment because that method publishes the
                // model as it stands. Clearing the box afterwards leaves it empty if the same
                // dialog is shown again, and also fires the watcher back to the empty-state
                // background.
                commentsModel.setContent(longDes);
                sendComment();
                etCommentEdit.setText("");
                dismiss();
                break;
            case R.id.iv_camera:
                openCamera();
                break;
            case R.id.iv_photo_album:
                openAlbum();
                break;
            case R.id.iv_expression:
                // The icon swap tracks which input is showing. While the keyboard is up, Control
                // shows the panel and the icon becomes a keyboard symbol; otherwise the keyboard
                // is reopened on the edit box and the emoji icon returns.
                if (rootllView.isSoftKeyboardShow()) {
                    mControl.onShowClick();
                    ivExpression.setImageResource(R.drawable.icon_comment_jianpan);
                } else {
                    KeyBoardUtils.openKeybord(etCommentEdit, getContext());
                    ivExpression.setImageResource(R.drawable.icon_comment_biaoqing);
                }
        }
    }

    /**
     * Requires both CAMERA and RECORD_AUDIO before launching the camera. The request code 10034 is
     * delivered to the host Fragment's or Activity's result handler, not to this dialog.
     */
    private void openCamera() {
        if (AndPermission.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            if (fragment != null) {
                PictureSelector.create(fragment)
                        .openCamera(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(10034);
            } else {
                PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(10034);
            }
        } else {
            // The permission flow starts only when a permission is missing. On grant it calls
            // openCamera again, and that call now passes the check above and launches the camera.
            AndPermission.with(context)
                    .runtime()
                    .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            openCamera();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Only a "don't ask again" denial shows the explanation dialog. A
                            // plain denial ends the flow silently, and the next tap on the camera
                            // asks again.
                            if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                                PermissionDialogUtil.getInstance().showImageSaveDialog(context, permissions,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Opens the app's system settings page. When the
                                                // user returns, onComeback re-checks both
                                                // permissions and either retries the camera or shows
                                                // a failure toast.
                                                AndPermission.with(context)
                                                        .runtime()
                                                        .setting()
                                                        .onComeback(new Setting.Action() {
                                                            @Override
                                                            public void onAction() {
                                                                if (AndPermission.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                                                                    openCamera();
                                                                } else {
                                                                    ToastUtil.makeText(context, "权限获取失败");
                                                                }
                                                            }
                                                        }).start();
                                            }
                                        }, null);
                            }
                        }
                    }).start();
        }
    }

    /**
     * Follows the same permission pattern as openCamera but with the two storage permissions. It
     * opens a multi-select gallery of up to 6 items whose result arrives under request code 66 at
     * the host component.
     */
    private void openAlbum() {
        if (AndPermission.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (fragment != null) {
                PictureSelector.create(fragment)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                        .theme(R.style.picture_default_style)// 主题样式设置
                        .isWeChatStyle(true)// 是否开启微信图片选择风格
                        .recordVideoSecond(30)//视频秒数录制
                        .isPageStrategy(true)//是否开启分页策略
                        .isWithVideoImage(true)//图片和视频是否可以同选
                        .isMaxSelectEnabledMask(true)//选择数到了最大阀值列表是否启用蒙层效果
                        .maxSelectNum(6)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .isReturnEmpty(true)// 未选择数据时点击按钮是否可以返回
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//设置横竖屏显示
                        .selectionMode(2)// 多选 or 单选
                        .isPreviewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .isCompress(false)// 是否压缩
                        .synOrAsy(false)//开启同步还是异步压缩
                        .isGif(true)// 是否显示gif图片
                        .isOpenClickSound(false)//选择图片时是否开启点击声音
                        .videoQuality(0)// 视频录制质量 0 or 1 int
                        .forResult(66);//结果回调请求码
            } else {
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                        .theme(R.style.picture_default_style)// 主题样式设置
                        .isWeChatStyle(true)// 是否开启微信图片选择风格
                        .recordVideoSecond(30)//视频秒数录制
                        .isPageStrategy(true)//是否开启分页策略
                        .isWithVideoImage(true)//图片和视频是否可以同选
                        .isMaxSelectEnabledMask(true)//选择数到了最大阀值列表是否启用蒙层效果
                        .maxSelectNum(6)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .isReturnEmpty(true)// 未选择数据时点击按钮是否可以返回
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//设置横竖屏显示
                        .selectionMode(2)// 多选 or 单选
                        .isPreviewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .isCompress(false)// 是否压缩
                        .synOrAsy(false)//开启同步还是异步压缩
                        .isGif(true)// 是否显示gif图片
                        .isOpenClickSound(false)//选择图片时是否开启点击声音
                        .videoQuality(0)// 视频录制质量 0 or 1 int
                        .forResult(66);//结果回调请求码
            }
        } else {
            // Granting calls openAlbum again, which re-runs the storage check and then opens the
            // gallery.
            AndPermission.with(context)
                    .runtime()
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            openAlbum();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // As with the camera, the settings detour is offered only after a
                            // permanent denial. After returning from settings, storage access is
                            // checked again before retrying.
                            if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                                PermissionDialogUtil.getInstance().showImageSaveDialog(context, permissions, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AndPermission.with(context)
                                                .runtime()
                                                .setting()
                                                .onComeback(new Setting.Action() {
                                                    @Override
                                                    public void onAction() {
                                                        if (AndPermission.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                            openAlbum();
                                                        } else {
                                                            ToastUtil.makeText(context, "权限获取失败");
                                                        }
                                                    }
                                                }).start();
                                    }
                                }, null);
                            }
                        }
                    }).start();
        }
    }

    /**
     * Returns the model from the last successful showComment, or null if none has been shown.
     */
    public CommentsModel getCommentsModel() {
        return commentsModel;
    }

    /**
     * Fills the model with the current user's identity and a send time, attaches the image strip
     * and shows the dialog. The passed model is mutated in place, so the caller's object is the
     * one later published.
     */
    public void showComment(CommentsModel commentsModel, TalkartCommentPopCallback commentPopCallback) {
        // A null model is rejected at once, before any state of the dialog changes.
        if (commentsModel == null) {
            throw new IllegalArgumentException("CommentsModel 不能为空");
        }
        //不满足评论条件时通知外部处理，不显示评论框
        if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
            Bus.get().post(new MessageEvent(39168));
            return;
        }
        // The callback and model are stored only past the early return. A blocked call therefore
        // leaves any earlier model and callback in place.
        this.commentPopCallback = commentPopCallback;
        // Sender fields are read from the stored user info at show time. A profile change made
        // while the dialog is open is not reflected in the sent comment.
        String form_id = UserInfoBean.getUserInfo(getContext()).getUid();
        String form_name = UserInfoBean.getUserInfo(getContext()).getNickname();
        String form_color = UserInfoBean.getUserInfo(getContext()).getColor();
        String form_level = UserInfoBean.getUserInfo(getContext()).getLevel() + "";
        String form_logo = UserInfoBean.getUserInfo(getContext()).getLogo();
        commentsModel.setFrom_id(form_id);
        commentsModel.setFrom_name(form_name);
        commentsModel.setFrom_color(form_color);
        commentsModel.setFrom_level(form_level);
        commentsModel.setFrom_logo(form_logo);
        // The formatted timestamp uses the device clock when the dialog opens, not when send is
        // pressed.
        commentsModel.setComm_time(TimeUtils.getTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

        // The real-name flag is a string: "1" when the wallet reports certification, otherwise
        // "0".
        if (TalkartWalletBean.instance().isCertified()) {
            commentsModel.setReal("1");
        } else {
            commentsModel.setReal("0");
        }
        this.commentsModel = commentsModel;
        String to_name = commentsModel.getTo_name();
        //赋值处理
        if (to_name == null || TextUtils.isEmpty(to_name)) {
        } else {
            etCommentEdit.setHint("回复：" + to_name);
        }
        //RecyclerView 赋值
        rv_comment_imgs.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The spacing is 10dp converted to pixels, for example about 20px on a screen with density
        // 2.0.
        int space = DensityUtils.dip2px(getContext(), 10);
        rv_comment_imgs.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                //第一项左侧留出间距
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = space;
                }
                outRect.top = space;
                outRect.bottom = space;
                outRect.right = space;
            }
        });
        // Each show gets a fresh adapter that reads the dialog's current model. Items already in
        // the model's image list appear immediately.
        rv_comment_imgs.setAdapter(new CommentImgAdapter(getContext()));
        // The dialog is shown only after all model fields and views are prepared.
        show();
    }

    /**
     * Marks the model with start state 1 and hands it to the upload singleton. The success
     * callback is invoked as soon as publishedComments returns, with null params.
     */
    public void sendComment() {
        commentsModel.setComentStart(1);
        //评论上传
        TalkartPushComments.getInstance().publishedComments(commentsModel);

        if (commentPopCallback != null) {
            commentPopCallback.talkartCommentSucceed(commentsModel, null);
        }
    }


    /**
     * Contract for a presenter that handles posting, replying, liking, menus, deleting and adding
     * comment images. The int argument selects the comment type.
     */
    public interface TalkartContrtactPresenter {
        void sendComment(int commentType, CommentsModel commentsModel);
        void commentsReply(CommentsModel commentsModel);
        void commentsLove(int commentType, CommentsModel commentsModel);
        void showCommentsMenu(int commentType, CommentsModel commentsModel);
        void delComment(int commentType, CommentsModel commentsModel);
        void commentAddImg(WorkPublishBean.WorkImgBean workImgBean);
        void commentAddImgs(ArrayList<String> strings);
    }

    /**
     * Contract for the view side, receiving reply parameters and the results of like and delete
     * operations.
     */
    public interface TalkartContrtactViewPresenter {
        void commentsReply(CommentsModel commentsModel, Map<String, String> params);

        void commentsLoveSucceed(int opreatType, CommentsModel commentsModel);

        void commentsDelSucceed(int opreatType, CommentsModel commentsModel);
    }

    /**
     * Listener given to showComment. Within this dialog only talkartCommentSucceed is called, from
     * sendComment.
     */
    public interface TalkartCommentPopCallback {
        void talkartCommentSucceed(CommentsModel commentBean, HashMap<String, String> params);

        void talkartCommentError(int type, String message);
    }

    /**
     * Contract for reacting to taps on an existing comment: opening its menu, liking it or
     * replying to it.
     */
    public interface TalkartCommentMenuCallback {
        //commentMenu
        void showCommentsMenu(int type, CommentsModel commentBean);

        //commentPraise
        void commentsLove(int type, CommentsModel commentBean);

        //commentReply
        void commentsReply(CommentsModel commentBean);
    }

    /**
     * Adapter with no list of its own. Every count, bind, click and removal reads
     * commentsModel.getCommentImg() from the enclosing dialog, so changes to that list show up
     * only after a notify call.
     */
    class CommentImgAdapter extends RecyclerView.Adapter<CommentImgAdapter.ImageViewHolder> {
        private Context context;

        public CommentImgAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_comment_img, parent, false);
            return new ImageViewHolder(itemView);
        }

        /**
         * Any exception, such as a null model or a null image list, is treated as zero items, so
         * the strip stays empty instead of crashing during layout.
         */
        @Override
        public int getItemCount() {
            try {
                return commentsModel.getCommentImg().size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final ImageViewHolder holder, final int position) {
            holder.setData(commentsModel.getCommentImg().get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time.
                    // Removals shift later items without rebinding them, and NO_POSITION means the
                    // view is being removed.
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(context, ShowBigImageActivity.class);
                    // Both the position and the path list are read from the model at click time.
                    intent.putExtra("position", currentPosition);
                    intent.putExtra("list", getImagePath());
                    intent.putExtra("level", "/32_");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Builds a path list index-aligned with the model's list, so the clicked position selects
         * the same item. Example: [image, video] gives [image's location path, video's video
         * path], and tapping the second item opens index 1.
         */
        private ArrayList<String> getImagePath() {
            List<WorkPublishBean.WorkImgBean> cimg = commentsModel.getCommentImg();
            ArrayList<String> paths = new ArrayList<>();
            for (WorkPublishBean.WorkImgBean bean : cimg) {
                // Type 1 is treated as an image. Any other type contributes its video path
                // instead.
                if (bean.getImgType() == 1) {
                    paths.add(bean.getLocationPath());
                } else {
                    paths.add(bean.getVideoPath());
                }
            }
            return paths;
        }

        /**
         * Holder for one attachment, with an image view, a video player and a remove button. It
         * also handles the remove click.
         */
        class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SimpleDraweeView item_grida_image;
            JzvdStd jz_video;
            ImageView remove_view;

            public ImageViewHolder(View itemView) {
                super(itemView);
                item_grida_image = itemView.findViewById(R.id.item_grida_image);
                jz_video = itemView.findViewById(R.id.jz_video);
                remove_view = itemView.findViewById(R.id.remove_view);
                remove_view.setOnClickListener(this);
            }

            /**
             * Both branches load the local location path as a file URI. The video branch then
             * hides the image view and plays the same local path in the Jzvd player.
             */
            public void setData(WorkPublishBean.WorkImgBean data) {
                if (data.getImgType() == 1) {
                    Uri uri = Uri.parse("file://" + data.getLocationPath());
                    item_grida_image.setImageURI(uri);
                } else {
                    //视频类型的数据
                    Uri uri = Uri.parse("file://" + data.getLocationPath());
                    item_grida_image.setImageURI(uri);
                    item_grida_image.setVisibility(View.GONE);
                    jz_video.setUp(data.getLocationPath(), "");
                    // Marks the Jzvd Wi-Fi tip as already shown. This is a static flag, so it
                    // affects every JzvdStd player in the process.
                    JzvdStd.WIFI_TIP_DIALOG_SHOWED = true;
                }
                remove_view.setOnClickListener(this);
            }

            /**
             * Only the remove button is routed here.
             */
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.remove_view:
                        // The model entry is removed before notifying the adapter.
                        // getAdapterPosition still returns the old index until then, so both calls
                        // use the same value. With three items, removing the second drops index 1,
                        // and notifyItemRemoved(1) animates it out while the third shifts left.
                        commentsModel.getCommentImg().remove(getAdapterPosition());
                        notifyItemRemoved(getAdapterPosition());
                        break;
                }
            }
        }
    }

    /**
     * Full refresh after the host changes the model's image list, for example from a picker
     * result. Call it only after showComment, since the adapter is set there.
     */
    public void updateCommentImg() {
        rv_comment_imgs.getAdapter().notifyDataSetChanged();
    }
}
