/*
 * Shows one video page of the same viewer: it builds a JzvdStd player in code, loads the model's
 * video path into it and uses the thumbnail as the poster. It returns null for both the save path
 * and the URI the base class saves.
 */
package com.galveria.talkart.fragment.multimedia;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JzvdStd;

import com.galveria.talkart.mvp.model.MultimediaModel;

public class MultimediaVideoFragment extends MultimediaBaseFragment {

    JzvdStd jzvdStd;

    int position;//当前是第几个
    MultimediaModel multimediaModel;

    public static MultimediaVideoFragment  newInstance(MultimediaModel multimediaModel, int position) {

        MultimediaVideoFragment fragment=new MultimediaVideoFragment();
        Bundle b=new Bundle();
        b.putParcelable("data",multimediaModel);
        b.putInt("position",position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        jzvdStd=new JzvdStd(getContext());
        return jzvdStd;
    }

    @Override
    protected void initVariables(Bundle b) {
        multimediaModel=b.getParcelable("data");
        position=b.getInt("position");

        jzvdStd.setUp(multimediaModel.getVideoPath(), "", 0);
        // The poster path is parsed as given, without the file-scheme prefixing the image page
        // applies.
        jzvdStd.posterImageView.setImageURI(Uri.parse( multimediaModel.getThumbPath()));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public boolean isVideoPlay() {
        // Always returns false, whatever the player is doing.
        return false;
    }

    public void pausePlayer() {
        // releaseAllVideos is static, so it stops every Jzvd player, not only this one.
        JzvdStd.releaseAllVideos();
    }


    @Override
    protected void initViews(Bundle b) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void close() {
        // Calls the lifecycle method directly, which here only runs super.onDestroy().
        onDestroy();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String downloadPath(String imgfix) {
        return null;
    }

    @Override
    protected Uri getUri() {
        return null;
    }

}
