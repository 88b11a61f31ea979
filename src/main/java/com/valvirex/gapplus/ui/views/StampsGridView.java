package com.valvirex.gapplus.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The stamp card: three columns, two rows filling the grid's height (the adapter sizes each row to
 * half of it).
 */
public class StampsGridView extends GridView {

    private static final int COLUMNS = 3;

    public StampsGridView(Context context) {
        super(context);
        setNumColumns(COLUMNS);
    }

    public StampsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(COLUMNS);
    }
}
