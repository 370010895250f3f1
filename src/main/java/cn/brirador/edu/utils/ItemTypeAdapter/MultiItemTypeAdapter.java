/*
 * RecyclerView adapter whose rows are drawn by ItemViewDelegates. A row's view type is the index
 * of the first delegate that accepts its item, so delegates added again later never change the
 * type of a row.
 */
package cn.brirador.edu.utils.ItemTypeAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.brirador.edu.utils.ViewHolder;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final Context mContext;
    /**
     * Order matters, because a delegate's index in this list is the view type of its rows.
     */
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();
    /**
     * Never null, because setDatas replaces null with an empty list.
     */
    private List<T> mDatas = new ArrayList<>();

    public MultiItemTypeAdapter(Context context) {
        mContext = context;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    /**
     * 设置数据并刷新；保留传入的list本身，null视为空list
     */
    public void setDatas(List<T> datas) {
        // The caller's list is kept rather than copied, so later changes to it show after another
        // notify call.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // With delegates [A, B] and an item both accept, the row gets type 0 and A draws it.
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // An item that no delegate accepts stops here rather than showing a blank row.
        throw new IllegalStateException("No ItemViewDelegate for position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the delegate index returned by getItemViewType.
        return ViewHolder.createViewHolder(mContext, parent, mDelegates.get(viewType).getItemViewLayoutId());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder's type came from getItemViewType when it was created, so the delegate that
        // inflated the row also fills it.
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
