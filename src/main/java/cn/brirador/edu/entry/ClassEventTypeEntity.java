/*
 * Pairs an ID with a type String. The no-argument constructor leaves both as null, while the
 * two-argument one sets both in one call. There is no toString override, so printing an instance
 * shows the default Object form.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class ClassEventTypeEntity implements Serializable {
    private String ID;
    private String type;

    public ClassEventTypeEntity() {

    }

    public ClassEventTypeEntity(String ID, String type) {
        this.ID = ID;
        this.type = type;
    }

    public String getID() {
        return this.ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
