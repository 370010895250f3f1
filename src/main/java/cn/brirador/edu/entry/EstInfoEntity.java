/*
 * Carries one evaluation data record as a flat set of string properties, each with a plain getter
 * and setter and no checks, so any of them may be null. Every value, including Score and
 * ERCMaxValue, is held as text, so callers must parse it before doing arithmetic or comparing
 * numbers.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 评估数据实体
 *
 */

public class EstInfoEntity implements Serializable{
    private String id;
    private String value;
    private String ERCID;
    private String ERCName;
    private String ERCMaxValue;
    private String ERCProportion;
    private String ESCID;
    private String Score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getERCID() {
        return ERCID;
    }

    public void setERCID(String ERCID) {
        this.ERCID = ERCID;
    }

    public String getERCName() {
        return ERCName;
    }

    public void setERCName(String ERCName) {
        this.ERCName = ERCName;
    }

    public String getERCMaxValue() {
        return ERCMaxValue;
    }

    public void setERCMaxValue(String ERCMaxValue) {
        this.ERCMaxValue = ERCMaxValue;
    }

    public String getERCProportion() {
        return ERCProportion;
    }

    public void setERCProportion(String ERCProportion) {
        this.ERCProportion = ERCProportion;
    }

    public String getESCID() {
        return ESCID;
    }

    public void setESCID(String ESCID) {
        this.ESCID = ESCID;
    }

    public String getScore() {
        return Score;
    }

    /**
     * The field Score and the parameter score differ only in case, so they are distinct
     * identifiers and the unqualified assignment writes the field.
     */
    public void setScore(String score) {
        Score = score;
    }

    @Override
    public String toString() {
        // Fields that were never set print as the word null, so a fresh object gives "ERCID=null,
        // ERCName=null" and so on.
        return "EstInfoEntity [ERCID=" + ERCID + ", ERCName=" + ERCName + ", ERCMaxValue=" + ERCMaxValue
                + ", ERCProportion=" + ERCProportion + ", ESCID=" + ESCID + ", Score=" + Score + ", id=" + id
                + ", value=" + value + "]";
    }
}
