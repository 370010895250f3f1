/*
 * Holds four String fields: id, kcno, kcname and xy, each with a getter and setter. It implements
 * Serializable. toString wraps each value in single quotes, which makes the edges of every value
 * visible in the printed text.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;


public class ClassKcEntry implements Serializable {



    private String id;
    private String kcno;
    private String kcname;
    private String xy;

    @Override
    public String toString() {
        // Puts each value in single quotes, so a field never set prints as 'null'. For example, an
        // object with only id set to "7" prints ClassKcEntry{id='7', kcno='null', kcname='null',
        // xy='null'}.
        return "ClassKcEntry{" +
                "id='" + id + '\'' +
                ", kcno='" + kcno + '\'' +
                ", kcname='" + kcname + '\'' +
                ", xy='" + xy + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKcno() {
        return kcno;
    }

    public void setKcno(String kcno) {
        this.kcno = kcno;
    }

    public String getKcname() {
        return kcname;
    }

    public void setKcname(String kcname) {
        this.kcname = kcname;
    }

    public String getXy() {
        return xy;
    }

    public void setXy(String xy) {
        this.xy = xy;
    }
}
