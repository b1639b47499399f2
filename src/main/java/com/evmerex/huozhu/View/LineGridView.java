/*
 * GridView that measures to the full height of all its rows and draws gray lines along each cell's
 * right and bottom edges.
 */
package com.evmerex.huozhu.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.evmerex.huozhu.R;

/**
 * 带分割线、展开全部行的 GridView
 */
public class LineGridView extends GridView {
    private Paint paint = new Paint();

    public LineGridView(Context context) {
        super(context);
        paint.setColor(getResources().getColor(R.color.gray));
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.gray));
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(getResources().getColor(R.color.gray));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 because MeasureSpec packs the mode into the top two bits.
        // AT_MOST with this large size lets every row be laid out, so a surrounding scroll view
        // does the scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    //每个格子画右边线和下边线
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the lines appear on top of the cells.
        super.dispatchDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            // Lines are drawn only for cells that currently exist as children, and with the
            // default stroke width they are hairlines.
            canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), paint);
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), paint);
        }
    }
}
