/*
 * RecyclerView adapter for lists with a single row layout: subclasses fill each row in convert.
 * A row tap and long press go to the OnItemClickListener with the row's adapter position.
 */
package cn.brirador.edu.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.brirador.edu.utils.ItemTypeAdapter.ItemViewDelegate;
import cn.brirador.edu.utils.ItemTypeAdapter.MultiItemTypeAdapter;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    private OnItemClickListener mOnItemClickListener;

    public CommonAdapter(Context context, final int layoutId) {
        super(context);
        // This one delegate accepts every item, so every row has view type 0 and is inflated from
        // layoutId; its convert only forwards to the subclass.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    /**
     * Called each time a row is bound, with a holder already inflated from the layoutId given to
     * the constructor.
     */
    public abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Listeners are set once per holder at creation, and the position is read at click time
        // because a recycled holder moves between rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // The position is NO_POSITION while the row is being removed or a layout is
                // pending, so such clicks are dropped.
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The listener's answer decides whether the long press is consumed; without a
                    // listener, false lets the system carry on.
                    return mOnItemClickListener.onItemLongClick(v, holder, position);
                }
                return false;
            }
        });
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
