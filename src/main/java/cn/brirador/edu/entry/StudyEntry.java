/*
 * Serializable bean of String fields, five int fields and two lists, an ArrayList of strings and
 * an ArrayList of Comment objects, all read and written through plain getters and setters with no
 * logic of their own.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 名师名课实体类
 */
public class StudyEntry implements Serializable {
    private String type;
    /**
     * hadfj, lookno, dzno, isdz and talkno are primitive ints and read 0 until set.
     */
    private int hadfj;
    private String title;//标题
    private String href;
    private String xid;
    private String xdate;
    private String xContent;
    private String uid;
    private String uName;
    private String uPhoto;
    private  int lookno;
    private  int dzno;
    private int isdz;
    private int talkno;
    /**
     * list and replyList stay null until a setter runs, so callers must check for null before
     * iterating; the setters store the given list itself rather than a copy.
     */
    private ArrayList<String> list;
    /**
     * Comment must be Serializable as well, or serializing an entry with a non-empty replyList
     * fails with NotSerializableException.
     */
    private ArrayList<Comment> replyList;
    
    
    
    
	public ArrayList<Comment> getReplyList() {
		return replyList;
	}
	public void setReplyList(ArrayList<Comment> replyList) {
		this.replyList = replyList;
	}
	public int getTalkno() {
		return talkno;
	}
	public void setTalkno(int talkno) {
		this.talkno = talkno;
	}
	public int getIsdz() {
		return isdz;
	}
	public void setIsdz(int isdz) {
		this.isdz = isdz;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public String getXid() {
		return xid;
	}
	public void setXid(String xid) {
		this.xid = xid;
	}
	public String getXdate() {
		return xdate;
	}
	public void setXdate(String xdate) {
		this.xdate = xdate;
	}
	/**
	 * Accessors for xContent, uName and uPhoto keep the lowercase letter after get and set, so
	 * callers must match those names exactly.
	 */
	public String getxContent() {
		return xContent;
	}
	public void setxContent(String xContent) {
		this.xContent = xContent;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getuName() {
		return uName;
	}
	public void setuName(String uName) {
		this.uName = uName;
	}
	public String getuPhoto() {
		return uPhoto;
	}
	public void setuPhoto(String uPhoto) {
		this.uPhoto = uPhoto;
	}
	public int getLookno() {
		return lookno;
	}
	public void setLookno(int lookno) {
		this.lookno = lookno;
	}
	public int getDzno() {
		return dzno;
	}
	public void setDzno(int dzno) {
		this.dzno = dzno;
	}
	public ArrayList<String> getList() {
		return list;
	}
	public void setList(ArrayList<String> list) {
		this.list = list;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getHadfj() {
		return hadfj;
	}
	public void setHadfj(int hadfj) {
		this.hadfj = hadfj;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}


    
}
