/*
 * Holds one file record as seven String fields, each with a plain getter and setter. Every value,
 * including Size, is kept and returned exactly as given, with no parsing or checking. BkjlEntity
 * keeps a list of these records in Bek_Upload. The class implements Serializable and all of its
 * fields are Strings, so instances can go through Java serialization as they are.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class BkFileEntity implements Serializable {
    private String ID;
    private String SID;
    private String CSURL;
    private String Cext;
    private String CName;
    private String Size;
    private String BaseImg;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public String getCSURL() {
        return CSURL;
    }

    public void setCSURL(String CSURL) {
        this.CSURL = CSURL;
    }

    public String getCext() {
        return Cext;
    }

    public void setCext(String cext) {
        Cext = cext;
    }

    public String getCName() {
        return CName;
    }

    public void setCName(String CName) {
        this.CName = CName;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getBaseImg() {
        return BaseImg;
    }

    public void setBaseImg(String baseImg) {
        BaseImg = baseImg;
    }

    @Override
    public String toString() {
        // Prints all seven fields in declaration order. A field that was never set shows as
        // "null", because string concatenation turns a null reference into that text.
        return "BkFileEntity [ID=" + ID + ", SID=" + SID + ", CSURL=" + CSURL + ", Cext=" + Cext + ", CName=" + CName + ", Size=" + Size + ", BaseImg=" + BaseImg + "]";
    }
}
