/*
 * One row type of a MultiItemTypeAdapter: its layout, which items it draws, and how it fills a row.
 */
package cn.brirador.edu.utils.ItemTypeAdapter;

import cn.brirador.edu.utils.ViewHolder;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
