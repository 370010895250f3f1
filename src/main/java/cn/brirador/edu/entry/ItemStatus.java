/*
 * Position of a row of an expandable list: group or child row, and its group and child index.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class ItemStatus implements Serializable {
	private int viewType;
	private int groupItemIndex;
	private int subItemIndex;

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public int getGroupItemIndex() {
		return groupItemIndex;
	}

	public void setGroupItemIndex(int groupItemIndex) {
		this.groupItemIndex = groupItemIndex;
	}

	public int getSubItemIndex() {
		return subItemIndex;
	}

	public void setSubItemIndex(int subItemIndex) {
		this.subItemIndex = subItemIndex;
	}
}
