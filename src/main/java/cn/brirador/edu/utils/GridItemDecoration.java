/*
 * Spaces RecyclerView grid cells evenly by splitting each gap across columns in getItemOffsets.
 * The constructor's spanCount must be nonzero and match the grid's span.
 */
package cn.brirador.edu.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description: 设置recycleView的间距
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int spanCount;
    private boolean includeEdge;

    public GridItemDecoration(int space, int spanCount, boolean includeEdge) {
        this.space = space;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            // For space 30 and spanCount 3 with edges, columns get left/right 30/10, 20/20 and
            // 10/30, so every inner gap and both outer edges come to 30. Only the first row gets
            // top space.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (position < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            // Without edges the outer sides get 0, for example left/right 0/20, 10/10 and 20/0,
            // which still sums to 30 per inner gap.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
    }
}
