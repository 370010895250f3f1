/*
 * Pairs an ID with a GrName, both kept as plain Strings with getters and setters. It implements
 * Serializable, and toString prints both values, showing "null" for any value never set.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class BuMenEntity implements Serializable {
    private String ID;
    private String GrName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getGrName() {
        return GrName;
    }

    public void setGrName(String grName) {
        GrName = grName;
    }

    @Override
    public String toString() {
        return "BuMenEntity [ID=" + ID + ", GrName=" + GrName + "]";
    }


}
