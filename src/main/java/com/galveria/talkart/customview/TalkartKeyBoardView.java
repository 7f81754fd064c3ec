/*
 * Shows a numeric keypad as a three-column RecyclerView grid and reports each tapped key's label
 * to one registered listener. The view builds its own layout manager, adapter and one-pixel
 * spacing decoration at construction, so callers only need to set the listener. The adapter holds
 * twelve labels: the ten digits, optionally shuffled, with a clear key placed tenth and a delete
 * key last. A tap passes on the text shown on the key, not its position.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;

import java.util.ArrayList;
import java.util.Collections;

public class TalkartKeyBoardView extends RecyclerView {

    public TalkartKeyBoardView(@NonNull Context context) {
        super(context);
        initView();
    }

    public TalkartKeyBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TalkartKeyBoardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    private void initView() {
        this.setLayoutManager(new GridLayoutManager(getContext(), 3));
        this.setAdapter(new KeyboardAdapter());
        this.addItemDecoration(new GridSpacingItemDecoration());
    }

    class KeyboardAdapter extends RecyclerView.Adapter<KeyboardViewHolder> {
        String[] keyText = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
        ArrayList<String> data = new ArrayList<>();

        public KeyboardAdapter() {
            setData(false);
        }

        /**
         * Rebuilds the list from keyText on every call, so repeated calls never add extra entries;
         * scram shuffles only the ten digits, before the two command keys are placed.
         */
        public void setData(boolean scram) {
            data.clear();
            for (int i = 0; i < keyText.length; i++) {
                data.add(keyText[i]);
            }
            if (scram) {
                Collections.shuffle(data);
            }
            // Inserting at index 9 puts the clear label after the first nine digits and pushes the
            // tenth digit to index 10. Unshuffled, this gives 1-9, clear, 0, delete, which fills
            // four rows of three.
            data.add(9, "清空");
            data.add("删除");
            notifyDataSetChanged();
        }

        @Override
        public KeyboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout params declared on the item layout's root are
            // not applied inside the grid.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_textview, null);
            return new KeyboardViewHolder(v, KeyboardAdapter.this);
        }

        @Override
        public void onBindViewHolder(@NonNull KeyboardViewHolder holder, int position) {
            holder.setData(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    class KeyboardViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public KeyboardViewHolder(@NonNull View itemView, KeyboardAdapter keyAdapter) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview);
            // The listener field is read at click time, so a listener set after the holders exist
            // still receives taps; while none is set, taps are ignored.
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.onItemClick(textView.getText().toString());
                    }
                }
            });
        }

        public void setData(String s) {
            // Digit keys get size 22 and the two command keys get 17, in the scaled-pixel units
            // that setTextSize(float) uses.
            if (TextUtils.isDigitsOnly(s)) {
                textView.setTextSize(22);
            } else {
                textView.setTextSize(17);
            }
            this.textView.setText(s);
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    OnItemClick onItemClick;

    public interface OnItemClick {
        public void onItemClick(String s);
    }


    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            // One pixel on every side gives two pixels between neighbouring keys and one pixel
            // along the grid's outer edge.
            outRect.top = 1;
            outRect.left = 1;
            outRect.right = 1;
            outRect.bottom = 1;
        }
    }

}
