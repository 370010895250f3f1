/*
 * Holds one record of ten String fields and two int fields, Type and state, each with a getter and
 * setter. Type and Typese are independent fields, and so are state and stutas; no method keeps
 * either pair in step. It implements Serializable. It has no toString override, so printing an
 * instance shows the default Object form.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class EduMessage implements Serializable {
    private String ID;
    private String Dates;
    private String FbUID;
    private String UGID;
    private String uname;
    private String Text;
    /**
     * Type is a primitive int that starts at 0, so an unset Type cannot be told apart from a
     * stored 0.
     */
    private int Type;
    private String Typese;
    /**
     * state also starts at 0. stutas is a separate String field that nothing here derives from
     * state.
     */
    private int state;
    private String stutas;
    private String IAddUser;
    /**
     * ICount is held as text, so any use as a count first needs a parse such as Integer.parseInt.
     */
    private String ICount;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDates() {
        return Dates;
    }

    public void setDates(String dates) {
        Dates = dates;
    }

    public String getFbUID() {
        return FbUID;
    }

    public void setFbUID(String fbUID) {
        FbUID = fbUID;
    }

    public String getUGID() {
        return UGID;
    }

    public void setUGID(String UGID) {
        this.UGID = UGID;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getTypese() {
        return Typese;
    }

    public void setTypese(String typese) {
        Typese = typese;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStutas() {
        return stutas;
    }

    public void setStutas(String stutas) {
        this.stutas = stutas;
    }

    public String getIAddUser() {
        return IAddUser;
    }

    public void setIAddUser(String IAddUser) {
        this.IAddUser = IAddUser;
    }


    public String getICount() {
        return ICount;
    }

    public void setICount(String ICount) {
        this.ICount = ICount;
    }

}
