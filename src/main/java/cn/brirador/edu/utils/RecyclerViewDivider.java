/*
 * Draws a horizontal divider under every visible RecyclerView row and reserves matching space
 * below each row, so the strip sits in the gap instead of over the next item. Each constructor
 * sets only one of the paint or the drawable and leaves the other null, and that choice decides
 * both the drawing branch and the offset branch.
 */
package cn.brirador.edu.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private Drawable mDivider;
    private int height;

    public RecyclerViewDivider(int color, int dividerHeight) {
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        height = dividerHeight;
    }

    public RecyclerViewDivider(Drawable mDivider) {
        this.mDivider = mDivider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();

        Rect rect = new Rect();
        // The strip is inset 15 px from each padded edge. For example, a width of 720 with no
        // padding gives left 15 and right 705.
        rect.left = parent.getPaddingLeft() + 15;
        rect.right = parent.getWidth() - parent.getPaddingRight() - 15;

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // One Rect is reused for every child, so only its top and bottom change inside the
            // loop while left and right stay shared.
            rect.top = view.getBottom();
            if (mDivider != null) {
                rect.bottom = rect.top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(rect);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                rect.bottom = rect.top + height;
                c.drawRect(rect, mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The reserved space must match what onDraw paints: the drawable's intrinsic height when a
        // drawable is set, otherwise the height field used for the painted rectangle.
        if (mDivider == null) {
            outRect.bottom += height;
        } else {
            outRect.bottom += mDivider.getIntrinsicHeight();
        }
    }
}
