/*
 * Binds the five views of an artist row into an AristHolder and clears them again on unbind. The
 * constructor looks up each view by id in the row's item view and stores it in the holder's
 * matching field; ButterKnife's findRequiredViewAsType throws if a view is missing or has the
 * wrong type. unbind nulls the same fields and may run only once per binding.
 */
package com.galveria.talkart.works.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PublishedAristAdapter$AristHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; set to null by unbind, which marks the binding as already
     * cleared.
     */
    private PublishedAristAdapter.AristHolder target;

    public PublishedAristAdapter$AristHolder_ViewBinding(PublishedAristAdapter.AristHolder target, View source) {
        this.target = target;

        // The quoted field name is used in the error message raised when the view cannot be found
        // or cast.
        target.sdInfoArtistPic = Utils.findRequiredViewAsType(source, R.id.sd_info_artist_pic, "field 'sdInfoArtistPic'", SimpleDraweeView.class);
        target.tvInfoArtistName = Utils.findRequiredViewAsType(source, R.id.tv_info_artist_name, "field 'tvInfoArtistName'", TextView.class);
        target.tvInfoArtistContent = Utils.findRequiredViewAsType(source, R.id.tv_info_artist_content, "field 'tvInfoArtistContent'", TextView.class);
        target.sdInfoArtist = Utils.findRequiredViewAsType(source, R.id.sd_info_artist, "field 'sdInfoArtist'", RelativeLayout.class);
        target.ivInfoArtistSelected = Utils.findRequiredViewAsType(source, R.id.iv_info_artist_selected, "field 'ivInfoArtistSelected'", ImageView.class);
    }

    @Override
    public void unbind() {
        PublishedAristAdapter.AristHolder target = this.target;
        // A second unbind throws instead of doing nothing, so a repeated unbind shows up as an
        // error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sdInfoArtistPic = null;
        target.tvInfoArtistName = null;
        target.tvInfoArtistContent = null;
        target.sdInfoArtist = null;
        target.ivInfoArtistSelected = null;
    }
}
