/*
 * Builds the emoji panel and wires its taps into a chat EditText. getSmile returns the outer
 * pages: first a grid of recently used emoji, then one page per group from Smile.instance, each
 * with its own ViewPager of grids and a row of indicator dots. Tapping an emoji appends its
 * SmileUtils-rendered text to the EditText and records the name through the shared recent adapter.
 * The delete cell erases either one character or a whole bracketed emoji code before the cursor.
 * setSmileIndex builds the group title tabs that switch the outer pager.
 */
package com.galveria.talkart.hx.chatx.Expression;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//表情
public class ExpressionPagerData {

    private EditText mEditTextContent;
    private Context context;
    /**
     * Set by getRecentilGridChildView, which getSmile runs before it builds any group page, so
     * group grids can record taps as recent; until then it is null.
     */
    RecentlySmileAdapter adapter;
    /**
     * Cells per grid page: 20 emoji plus the trailing delete key.
     */
    private int SMILE_MAX = 21;
    private LayoutInflater inflater;
    /**
     * Zero selects the default getSmiledText overload; any other value is passed on as the
     * rendered image size.
     */
    private int imageSize = 0;

    public ExpressionPagerData(Context context, EditText mEditTextContent,int imageSize) {
        this.context = context;
        this.mEditTextContent = mEditTextContent;
        inflater = LayoutInflater.from(context);
        this.imageSize = imageSize;

    }


    /**
     * The recent page is added first, so outer page 0 is the recent grid, which is the index
     * MyOnClick treats specially.
     */
    public List<View> getSmile() {
        List<View> smiles = new ArrayList<>();
        smiles.add(getRecentilGridChildView());
        for (Map<String, Object> map : Smile.instance.getSmuleList()) {
            View view = inflater.inflate(R.layout.item_smile_group_item, null);
            // The group's names come from its "file" entry as a String array and are split into
            // grid pages of 20.
            List<View> list = getSmileData((String[]) map.get("file"));
            ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_square_smile);
            LinearLayout ll_index = (LinearLayout) view.findViewById(R.id.ll_square_smile_index);
            viewPager.setAdapter(new ExpressionPagerAdapter(list));
            // The dots are built from the same page list, so dot i matches inner page i when the
            // listener recolors them.
            viewPager.setOnPageChangeListener(new MySmileOnPageChangeListener(setSmileItemIndex(ll_index, list)));
            smiles.add(view);
        }
        return smiles;
    }


    //设置组名标题
    public TextView[] setSmileIndex(LinearLayout ll_index, ViewPager vp_square_smile) {
        // Tab i switches the pager to page i, so this name order has to match the order of the
        // pages the pager was given.
        List<String> name = Smile.instance.getSmuleIndex();
        TextView[] textViews = new TextView[name.size()];
        LinearLayout.LayoutParams ll = null;
        // Clearing first lets this run again without leaving duplicate tabs.
        ll_index.removeAllViews();
        for (int i = 0; i < name.size(); i++) {
            String smileName = name.get(i);
            View item = inflater.inflate(R.layout.item_smile_group_index, null);
            ll = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dp2px(context, 35));
            // Weight 1 on each tab shares the row's spare width equally among the tabs.
            ll.weight = 1;
            item.setLayoutParams(ll);
            TextView tv_smile_index = (TextView) item.findViewById(R.id.tv_smile_group_index_title);
            tv_smile_index.setText(smileName);
            // Only the first tab starts highlighted, matching the pager's initial page.
            if (i == 0) {
                tv_smile_index.setTextColor(context.getResources().getColor(R.color.shuohua_ka));
            } else {
                tv_smile_index.setTextColor(context.getResources().getColor(R.color.shuohua_gray_1));
            }
            textViews[i] = tv_smile_index;
            ll_index.addView(item);
            tv_smile_index.setOnClickListener(new MyOnClick(vp_square_smile, i));
        }
        return textViews;
    }

    //表情分页的结果集合
    private List<View> getSmileData(String[] files) {
        List<View> views = new ArrayList<View>();
        // 左右滑动的表情
        List<String> smileList = new ArrayList<String>();
        for (int i = 0; i < files.length; i++) {
            smileList.add(files[i]);
        }
        // 每页放 SMILE_MAX - 1 个表情，最后一位是删除键
        int page = (int) Math.ceil(smileList.size() / (SMILE_MAX - 1)) + 1;
        for (int i = 0; i < page; i++) {
            List<String> arrays = new ArrayList<String>();
            int z = SMILE_MAX - 1;
            // max clamps the page end to the list size. In the 45-name example, page 2 would end
            // at 60 but ends at 45.
            int max = (SMILE_MAX - 1) * i + z >= smileList.size() ? smileList.size() : (SMILE_MAX - 1) * i + z;
            arrays.addAll(smileList.subList((SMILE_MAX - 1) * i, max));
            // Every page, including a short last one, ends with the delete cell, whose name the
            // click handlers test for.
            arrays.add("delete_expression");
            views.add(getGridChildView(arrays));
        }
        return views;
    }

    //分页图片表情指标
    public ImageView[] setSmileItemIndex(LinearLayout ll_index, List<View> list) {
        // Makes one dot per inner page and highlights the first. The returned array is what
        // MySmileOnPageChangeListener recolors by page index.
        ImageView[] imagView = new ImageView[list.size()];
        LinearLayout.LayoutParams ll = null;
        ll_index.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(context);
            ll = new LinearLayout.LayoutParams(
                    DensityUtils.dp2px(context, 8),
                    DensityUtils.dp2px(context, 8));
            // The margins are raw pixels, while the dot size is converted from dp.
            ll.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(ll);
            imagView[i] = imageView;
            if (i == 0) {
                imagView[i].setBackgroundResource(R.drawable.image_viewpager_index_pitch);
            } else {
                imagView[i].setBackgroundResource(R.drawable.page_unfocused);
            }
            ll_index.addView(imagView[i]);
        }
        return imagView;
    }

    /**
     * Builds the recent-emoji page and creates the shared adapter; calling it again replaces the
     * adapter that group grids record into.
     */
    private View getRecentilGridChildView() {
        View view = View.inflate(context, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        TextView tv_moren_biaoqing = (TextView) view.findViewById(R.id.tv_moren_biaoqing);
        // The grid and the empty-hint text are handed over so the adapter can switch between them
        // as the list empties or fills.
        adapter = new RecentlySmileAdapter(context, gv, tv_moren_biaoqing);
        gv.setAdapter(adapter);
        //单击表情执行的操作
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = (String) adapter.getItem(position);
                // Any exception in the handler is caught and dropped, so the tap has no further
                // effect. For example, with text "a]" and the cursor at 2, there is no "[",
                // lastIndex1 is -1, and substring throws.
                try {
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        String vs = SmileUtils.getPattern(filename);
                        if (imageSize != 0) {
                            mEditTextContent.append(SmileUtils.getSmiledText(context, vs,imageSize,0));
                        } else {
                            mEditTextContent.append(SmileUtils.getSmiledText(context, vs));
                        }
                        // Moves the tapped name to the front of the recent list and persists it,
                        // so this grid reorders right away.
                        adapter.saveRecentlySmile(filename);

                    } else { // 删除文字或者表情

                        if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                            int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                // Example: for text "hi[smile]" with the cursor at 9, lastIndex2
                                // is 9, which equals the cursor, and lastIndex1 is 2. If
                                // SmileUtils knows "[smile]", all 7 chars from 2 to 9 are deleted;
                                // otherwise only the char at 8 is deleted.
                                String body = mEditTextContent.getText().toString().substring(0, selectionStart);
                                int lastIndex2 = body.lastIndexOf("]") + 1;
                                int lastIndex1 = body.lastIndexOf("[");
                                // A whole code is removed only when the char just before the
                                // cursor is "]"; any other text loses a single character.
                                if (lastIndex2 == selectionStart) {
                                    String emojiStr = body.substring(lastIndex1, selectionStart).toString();
                                    if (SmileUtils.containsKey(emojiStr)) {
                                        mEditTextContent.getEditableText().delete(lastIndex1,
                                                selectionStart);
                                    } else {
                                        mEditTextContent.getEditableText().delete(selectionStart - 1,
                                                selectionStart);
                                    }
                                } else {
                                    mEditTextContent.getEditableText().delete(selectionStart - 1,
                                            selectionStart);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    /**
     * Builds one grid page of a group. Insert and delete behave as on the recent page, and the
     * tapped name is recorded as recent through the shared adapter.
     */
    private View getGridChildView(List<String> arrays) {
        View view = View.inflate(context, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        final ExpressionAdapter ea = new ExpressionAdapter(context, arrays);
        gv.setAdapter(ea);
        //单击表情执行的操作
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = (String) ea.getItem(position);
                try {
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        String vs = SmileUtils.getPattern(filename);
                        if (imageSize != 0) {
                            mEditTextContent.append(SmileUtils.getSmiledText(context, vs,imageSize,0));
                        } else {
                            mEditTextContent.append(SmileUtils.getSmiledText(context, vs));
                        }
                        // The adapter exists only after the recent page has been built, so the tap
                        // is recorded as recent only in that case.
                        if (adapter != null) {
                            adapter.saveRecentlySmile(filename);
                        }
                    } else { // 删除文字或者表情

                        if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                            int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = mEditTextContent.getText().toString().substring(0, selectionStart);
                                int lastIndex2 = body.lastIndexOf("]") + 1;
                                int lastIndex1 = body.lastIndexOf("[");
                                if (lastIndex2 == selectionStart) {
                                    String emojiStr = body.substring(lastIndex1, selectionStart).toString();
                                    if (SmileUtils.containsKey(emojiStr)) {
                                        mEditTextContent.getEditableText().delete(lastIndex1,
                                                selectionStart);
                                    } else {
                                        mEditTextContent.getEditableText().delete(selectionStart - 1,
                                                selectionStart);
                                    }
                                } else {
                                    mEditTextContent.getEditableText().delete(selectionStart - 1,
                                            selectionStart);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }


    /**
     * Click handler for a group tab that jumps the outer pager to the tab's page index.
     */
    class MyOnClick implements View.OnClickListener {
        private ViewPager viewPager;
        private int index = 0;

        public MyOnClick(ViewPager viewPager, int index) {
            this.index = index;
            this.viewPager = viewPager;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
            // Page 0 is the recent grid, so its adapter is refreshed when switching to it.
            if (index == 0) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
