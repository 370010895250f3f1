/*
 * Serializable bean pairing a name and an int count with an ArrayList of QhPjZb items, each
 * exposed by plain accessors.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 期末评教实体
 */
public class QhPjEntry implements Serializable{
private String KhPName;//考核评估名称
private int  Zbocout;//指标总个数	
private ArrayList<QhPjZb>list;//指标项目集合
public String getKhPName() {
	return KhPName;
}
public void setKhPName(String khPName) {
	KhPName = khPName;
}
public int getZbocout() {
	return Zbocout;
}
public void setZbocout(int zbocout) {
	Zbocout = zbocout;
}
/**
 * Returns the stored list itself, so changes made by the caller alter this entry.
 */
public ArrayList<QhPjZb> getList() {
	return list;
}
public void setList(ArrayList<QhPjZb> list) {
	this.list = list;
}

}
