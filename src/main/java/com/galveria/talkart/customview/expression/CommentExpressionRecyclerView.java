/*
 * Shows one page of expressions as a seven-column grid and turns taps into edits of the shared
 * input field. Each cell gets its image from the drawable named by its list entry. Tapping an
 * ordinary entry appends its spanned text to the EditText held by the owning
 * CommentExPressionItemView and records the name as recent through ExpressionDataUtil. Tapping the
 * delete_expression entry removes text before the cursor instead. setData copies the given names,
 * so later changes to the source list do not reach a grid that is already filled.
 */
package com.galveria.talkart.customview.expression;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentExpressionRecyclerView extends RecyclerView {
    List<String> commentBQ;
    private CommentExPressionItemView commentItemView;
    CommentExpressionAdapter commentExpressionAdapter;


    public CommentExpressionRecyclerView(Context context, CommentExPressionItemView commentItemView){
        super(context, null, 0);
        this.commentItemView=commentItemView;
        initView();
    }

    private void initView() {
        commentBQ = new ArrayList<>();

        GridLayoutManager gridView = new GridLayoutManager(getContext(),7);
        setLayoutManager(gridView);
        // Adds 10dp above every cell; no side or bottom spacing is applied.
        addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(getContext(),10)));
        setAdapter(commentExpressionAdapter = new CommentExpressionAdapter());
    }

    /**
     * Appends rather than replaces, so a second call adds its names after those already shown.
     */
    public void setData(List<String> data){
        commentBQ.addAll(data);
        commentExpressionAdapter.notifyDataSetChanged();
    }

    public class CommentExpressionAdapter extends Adapter<SquareMainBaseHolder> {


        @Override
        public SquareMainBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.row_expression, parent,false);
            return new SquareMainBaseHolder(view);
        }

        @Override
        public void onBindViewHolder(SquareMainBaseHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_expression);

            final String f = commentBQ.get(position);
            // getIdentifier looks the name up among the app's drawables and returns 0 when none
            // matches. The delete entry gets its icon the same way, from a drawable with that
            // name.
            imageView.setImageResource(getContext().getResources().getIdentifier(f, "drawable", getContext().getPackageName()));
            holder.itemView.setOnClickListener(new itemOnClick(f));

        }

        @Override
        public int getItemCount() {
            return commentBQ.size();
        }
    }


    class itemOnClick implements View.OnClickListener{
        int imageSize = 15;
        private String filename;
        public itemOnClick(String filename){
            this.filename = filename;
        }

        @Override
        public void onClick(View v) {

            // The field is read at click time, not when the listener is built, so an EditText set
            // after the grid exists is still used.
            EditText lastText = commentItemView.getInputView();

            if(lastText == null) return;
            // Any exception thrown while inserting or deleting is caught and dropped, so a failing
            // tap stops at the step that failed.
            try {
                if (filename != "delete_expression") { // 不是删除键，显示表情

                    String gif = SmileUtils.getPattern(filename);


                    if(imageSize !=0 ){
                        lastText.append(SmileUtils.getSmiledText(getContext(),gif,imageSize, 0));
                    }else{
                        lastText.append(SmileUtils.getSmiledText(getContext(), gif));
                    }

                    //保存最近的表情
                    ExpressionDataUtil.getInstance().saveRecentlySmile(filename);
                } else { // 删除文字或者表情
                    if (!TextUtils.isEmpty(lastText.getText())) {

                        // Only text before the cursor is considered, so a delete with the cursor
                        // at position 0 does nothing.
                        int selectionStart = lastText.getSelectionStart();// 获取光标的位置
                        if (selectionStart > 0) {
                            String body = lastText.getText().toString().substring(0, selectionStart);
                            // If the character just before the cursor is ']', the span from the
                            // last '[' up to the cursor is a candidate token. For example, with
                            // "hi[smile]" and the cursor at 9, tempStart is 9 and start is 2,
                            // giving "[smile]". If SmileUtils knows that key the whole token is
                            // deleted; otherwise only one character is.
                            int tempStart = body.lastIndexOf("]") + 1;
                            int start = body.lastIndexOf("[");
                            if (tempStart == selectionStart) {
                                String deleteEmo = body.substring(start, selectionStart).toString();
                                if (SmileUtils.containsKey(deleteEmo)) {
                                    lastText.getEditableText().delete(start, selectionStart);
                                } else {
                                    lastText.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            } else {
                                // The cursor is not right after ']', so only the single preceding
                                // character is removed.
                                lastText.getEditableText().delete(selectionStart - 1,
                                        selectionStart);
                            }
                        }
                    }
                }

            } catch (Exception e) {

            }

        }
    }

    /**
     * 定义GridView项之间的间隔
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.top = space;
        }
    }



}
