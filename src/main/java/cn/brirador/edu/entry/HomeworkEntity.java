/*
 * Wraps a single string ID with a getter and a setter and nothing else.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 作业列表实体Entity
 *
 */
public class HomeworkEntity implements Serializable {

    private String ID;// 试卷ID

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

}
