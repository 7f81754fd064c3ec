/*
 * Shows the names of a label's child labels as LableTagView cells, four per row in a table.
 */
package com.galveria.talkart.works.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.galveria.talkart.works.model.InfoLableModel;

import java.util.List;

public class LableTableView extends TableLayout {

    int row = 4;
    Context context;

    public LableTableView(Context context) {
        super(context);
        this.context = context;
    }

    public LableTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    /**
     * New rows are added after whatever the table already holds; nothing is removed first. Tags
     * are created without calling setState, so they keep the default TextView background.
     */
    public void setData(InfoLableModel infoLableModel) {
        List<InfoLableModel> lables = infoLableModel.getLables();
        TableRow tableRow = null;
        for (int i = 0; i < lables.size(); i++) {
            InfoLableModel childLable = lables.get(i);
            // A new row starts every fourth child, so 5 children give a row of 4 followed by a row
            // of 1.
            if (i % row == 0) {
                tableRow = new TableRow(context);
                addView(tableRow);
            }
            LableTagView lableTagView = new LableTagView(context);
            lableTagView.setText(childLable.getName());
            tableRow.addView(lableTagView);
        }
    }

}
