/*
 * Pairs one group value of type K with a list of V items. The constructor stores the given list
 * itself rather than a copy. Because of that, add writes into the caller's list, and the caller
 * sees the change. The list must be non-null and modifiable for add to succeed.
 */
package cn.brirador.edu.entry;

import java.util.List;

public class DataListTree <K, V>{
    private K mGroupItem;
    private List<V> mSubItem;
    public DataListTree(K group, List<V> subItem){
        this.mGroupItem = group;
        this.mSubItem = subItem;
    }

    public K getGroupItem(){
        return mGroupItem;
    }

    public List<V> getSubItem(){
        return mSubItem;
    }

    public void setGroup(K group){
        mGroupItem = group;
    }

    /**
     * Calls add on the stored list. It throws NullPointerException when the constructor received
     * null, and UnsupportedOperationException when it received a list that cannot be changed.
     */
    public void add(V subItem){
        mSubItem.add(subItem);
    }
}
