/*
 * Serializable bean of three String fields, ID, KhCName and result, with plain getters and setters
 * and no other logic.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 期末评教指标项目集合
 */
public class QhPjZb implements Serializable{
private String ID;
private String KhCName;
/**
 * result stays null until set.
 */
private String result;
public String getID() {
	return ID;
}
public void setID(String iD) {
	ID = iD;
}
public String getKhCName() {
	return KhCName;
}
public void setKhCName(String khCName) {
	KhCName = khCName;
}
public String getResult() {
	return result;
}
public void setResult(String result) {
	this.result = result;
}

}
