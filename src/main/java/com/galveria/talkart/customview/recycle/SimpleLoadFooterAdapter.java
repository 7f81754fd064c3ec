/*
 * A concrete footer that inflates the load_footer layout and keeps its text, animated image and
 * message container. Each load state then rewrites those views. The state methods ignore the
 * holder they receive and act only on views stored by the latest getFooterView call. That call
 * must therefore come first, and one instance drives one footer view at a time.
 */
package com.galveria.talkart.customview.recycle;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;

public class SimpleLoadFooterAdapter extends LoadFooterAdapter
{

    /**
     * Used only to read the fail and no-more-data strings from resources.
     */
    private Context context;
    private TextView textview_load_footer;
    private ImageView progressbar_load_footer;
    private RelativeLayout pull_to_refresh_message;

    public SimpleLoadFooterAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public View getFooterView(LayoutInflater inflater,ViewGroup parent)
    {
        // Inflated with attachToRoot false, so the RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.load_footer, parent, false);
        textview_load_footer= (TextView)view.findViewById(R.id.textview_load_footer);
        progressbar_load_footer= (ImageView) view.findViewById(R.id.progressbar_load_footer);
        pull_to_refresh_message=(RelativeLayout)view.findViewById(R.id.pull_to_refresh_message);
        return view;
    }

    @Override
    public void loadFailState(RecyclerView.ViewHolder holder)
    {
        // Leaves the message container as the previous state set it.
        textview_load_footer.setText(context.getResources().getString(R.string.load_more_state_fail));
        // INVISIBLE rather than GONE keeps the image's space, so the footer does not shift.
        progressbar_load_footer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loadingState(RecyclerView.ViewHolder holder)
    {
        // A fixed literal here, unlike the resource strings used by the other states.
        textview_load_footer.setText("加载更多");
        progressbar_load_footer.setVisibility(View.VISIBLE);
        // The image's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable=(AnimationDrawable)progressbar_load_footer.getDrawable();
        animationDrawable.start();
        pull_to_refresh_message.setVisibility(View.VISIBLE);
    }

    @Override
    public void noMoreDataState(RecyclerView.ViewHolder holder)
    {
        textview_load_footer.setText(context.getResources().getString(R.string.load_more_state_nomoredata));
        progressbar_load_footer.setVisibility(View.INVISIBLE);
        pull_to_refresh_message.setVisibility(View.INVISIBLE);

    }

    @Override
    public void normalState(RecyclerView.ViewHolder holder)
    {
        // Clears the text and hides both the image and the message container, leaving an empty
        // footer.
        textview_load_footer.setText("");
        progressbar_load_footer.setVisibility(View.INVISIBLE);
        pull_to_refresh_message.setVisibility(View.INVISIBLE);
    }
}
