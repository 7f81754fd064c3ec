package com.galveria.talkart;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowToast;

/**
 * What the app shows the user: the text of its latest toast (utils.ToastUtil's own view, or a plain one), and the
 * rows a list is told are new.
 */
public final class Shown {
    private Shown() {
    }

    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        View content = view == null ? null : view.findViewById(R.id.iv_toast_content);
        return content instanceof TextView ? ((TextView) content).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The start and count of the rows that the list's adapter last signals as inserted, kept up to date. */
    public static int[] insertedRows(RecyclerView list) {
        int[] inserted = new int[2];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        return inserted;
    }
}
