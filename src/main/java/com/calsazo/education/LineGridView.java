/*
 * Grid view that measures to the full height of its items and draws 4-pixel separator lines over
 * its cells after the children are drawn. dispatchDraw works out the column count from the first
 * child's width, then gives each child a right edge, a bottom edge or both, depending on where it
 * sits. The empty cells of an incomplete last row get vertical lines as well.
 */
package com.calsazo.education;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class LineGridView extends GridView {
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Let the grid take the full height of its content
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
    }

    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // With no children there is nothing to separate, so no lines are drawn.
        View firstChild = getChildAt(0);
        if (firstChild == null)
            return;
        // Integer division of the grid width by one cell's width gives the column count, for
        // example 720 / 240 = 3.
        int columns = getWidth() / firstChild.getWidth();
        int childCount = getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0F);
        paint.setColor(getContext().getResources().getColor(cc.senior.oe.st.edy.R.color.W1));
        int index = 0;
        while (index < childCount)
        {
            View child = getChildAt(index);
            // With 7 children and 3 columns, childCount - 7 % 3 = 6. Indices 2 and 5 end a row and
            // get only a bottom line. Index 6 falls past 6 into the short last row and gets only a
            // right line. Indices 0, 1, 3 and 4 get both lines.
            if ((index + 1) % columns == 0)
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            else if (index + 1 > childCount - childCount % columns)
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
            else
            {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            }
            index++;
        }
        // Draw the separators of the empty cells in the last row
        if (childCount % columns != 0)
            for (int offset = 0; offset < columns - childCount % columns; offset++)
            {
                // Uses the last child's geometry and steps right one cell width per offset. With 7
                // children and 3 columns, two lines are drawn: at its right edge and one cell
                // further.
                View lastChild = getChildAt(childCount - 1);
                canvas.drawLine(lastChild.getRight() + offset * lastChild.getWidth(), lastChild.getTop(), lastChild.getRight() + offset * lastChild.getWidth(), lastChild.getBottom(), paint);
            }
    }

    protected LineGridView()
    {
        super(null);
    }

    public LineGridView(Context context)
    {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
