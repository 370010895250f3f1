/*
 * Holds a record made of three String identifiers and an int CGSort, each with a getter and
 * setter. It implements Serializable, and toString prints all four values.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class ClassGroupEntity implements Serializable {
    private String ID;
    private String CGID;
    private String CID;
    /**
     * CGSort is a primitive int that starts at 0. Comparing it is numeric, unlike the String
     * cgsort field in ClassResEntity.
     */
    private int CGSort;

    public ClassGroupEntity() {

    }

    /**
     * Sets only ID and CGID. CID stays null and CGSort stays 0 until their setters are called.
     */
    public ClassGroupEntity(String ID, String CGID) {
        this.ID = ID;
        this.CGID = CGID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCGID() {
        return CGID;
    }

    public void setCGID(String CGID) {
        this.CGID = CGID;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public int getCGSort() {
        return CGSort;
    }

    public void setCGSort(int CGSort) {
        this.CGSort = CGSort;
    }

    @Override
    public String toString() {
        return "ClassGroupEntity [ID=" + ID + ", CGID=" + CGID + ", CID=" + CID + ", CGSort=" + CGSort + "]";
    }


}
