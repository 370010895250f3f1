/*
 * Stand-in for the author's allen.frame library (not served by any registry): a general
 * id/name item (types, choices, menu entries) passed between screens.
 */
package allen.frame.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Type implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String pid;
	private String pname;
	private String remark;
	private String type;
	private int resId;
	private int xjnum;
	private List<Type> list = new ArrayList<>();

	public Type() {
	}

	public Type(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public int getXjnum() {
		return xjnum;
	}

	public void setXjnum(int xjnum) {
		this.xjnum = xjnum;
	}

	public List<Type> getList() {
		return list;
	}

	public void setList(List<Type> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return name;
	}
}
