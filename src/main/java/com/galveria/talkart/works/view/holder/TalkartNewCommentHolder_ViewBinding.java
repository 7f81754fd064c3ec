/*
 * Attaches a TalkartNewCommentHolder's view fields to the matching children of one item layout and
 * detaches them again. The constructor resolves each id with ButterKnife's required lookup, which
 * throws rather than leaving a field null when a view is missing or of another class. unbind()
 * nulls the same fields and can run only once per instance.
 */
package com.galveria.talkart.works.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class TalkartNewCommentHolder_ViewBinding implements Unbinder {
    /**
     * Null only after unbind(), which is how a repeated unbind() is detected.
     */
    private TalkartNewCommentHolder target;

    public TalkartNewCommentHolder_ViewBinding(TalkartNewCommentHolder target, View source) {
        this.target = target;

        target.ivCommentLogo = Utils.findRequiredViewAsType(source, R.id.iv_comment_logo, "field 'ivCommentLogo'", SimpleDraweeView.class);
        target.ivCommentUserReal = Utils.findRequiredViewAsType(source, R.id.iv_comment_user_real, "field 'ivCommentUserReal'", ImageView.class);
        target.tvCommentName = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tvCommentName'", TextView.class);
        target.tvCommentLevel = Utils.findRequiredViewAsType(source, R.id.tv_comment_level, "field 'tvCommentLevel'", TalkartLevelTextView.class);
        target.tvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'tvCommentTime'", TextView.class);
        target.ivCommentMenu = Utils.findRequiredViewAsType(source, R.id.iv_comment_menu, "field 'ivCommentMenu'", ImageView.class);
        target.ivCommentLoveStart = Utils.findRequiredViewAsType(source, R.id.iv_comment_love_start, "field 'ivCommentLoveStart'", ImageView.class);
        target.tvCommentLoveNumber = Utils.findRequiredViewAsType(source, R.id.tv_comment_love_number, "field 'tvCommentLoveNumber'", TextView.class);
        target.rlPublishObjectItemPhoto = Utils.findRequiredViewAsType(source, R.id.rl_publish_object_item_photo, "field 'rlPublishObjectItemPhoto'", RelativeLayout.class);
        target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tvCommentContent'", TextView.class);
        target.llCommentPic = Utils.findRequiredViewAsType(source, R.id.ll_comment_pic, "field 'llCommentPic'", LinearLayout.class);
        target.ll_comment_to = Utils.findRequiredViewAsType(source, R.id.ll_comment_to, "field 'll_comment_to'", LinearLayout.class);
        target.tvCommentToName = Utils.findRequiredViewAsType(source, R.id.tv_comment_to_name, "field 'tvCommentToName'", TextView.class);
        target.tvCommentToContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_to_content, "field 'tvCommentToContent'", TextView.class);
        target.tv_comment_start = Utils.findRequiredViewAsType(source, R.id.tv_comment_start, "field 'tv_comment_start'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies the holder to a local so its fields can be cleared after this.target is dropped.
        TalkartNewCommentHolder target = this.target;
        // A second call fails here with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the holder's view fields are null, so setData must not run on it until it is
        // bound again.
        target.ivCommentLogo = null;
        target.ivCommentUserReal = null;
        target.tvCommentName = null;
        target.tvCommentLevel = null;
        target.tvCommentTime = null;
        target.ivCommentMenu = null;
        target.ivCommentLoveStart = null;
        target.tvCommentLoveNumber = null;
        target.rlPublishObjectItemPhoto = null;
        target.tvCommentContent = null;
        target.llCommentPic = null;
        target.ll_comment_to = null;
        target.tvCommentToName = null;
        target.tvCommentToContent = null;
        target.tv_comment_start = null;
    }
}
