/*
 * Holds one evaluation scoring row that mixes string keys and text with four int values:
 * ECMaxValue, ECProportion, ECSort and Score. The accessors copy values in and out with no range
 * check, so a Score above ECMaxValue, or a negative value, is stored exactly as given.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 评估评分实体
 *
 */
public class EstScoreEntity implements Serializable {
    private String EOSID;
    private String EOID;
    private String ECID;
    private String ECName;
    /**
     * The int fields default to 0 when never set, so an unset value cannot be told apart from a
     * real 0.
     */
    private int ECMaxValue;
    private int ECProportion;
    private int ECSort;
    private int Score;
    private String EEID;
    private String beiz;

    public String getBeiz() {
        return beiz;
    }

    public void setBeiz(String beiz) {
        this.beiz = beiz;
    }

    public String getEEID() {
        return EEID;
    }

    public void setEEID(String EEID) {
        this.EEID = EEID;
    }

    public String getEOSID() {
        return EOSID;
    }

    public void setEOSID(String EOSID) {
        this.EOSID = EOSID;
    }

    public String getEOID() {
        return EOID;
    }

    public void setEOID(String EOID) {
        this.EOID = EOID;
    }

    public String getECID() {
        return ECID;
    }

    public void setECID(String ECID) {
        this.ECID = ECID;
    }

    public String getECName() {
        return ECName;
    }

    public void setECName(String ECName) {
        this.ECName = ECName;
    }

    public int getECMaxValue() {
        return ECMaxValue;
    }

    public void setECMaxValue(int ECMaxValue) {
        this.ECMaxValue = ECMaxValue;
    }

    public int getECProportion() {
        return ECProportion;
    }

    public void setECProportion(int ECProportion) {
        this.ECProportion = ECProportion;
    }

    public int getECSort() {
        return ECSort;
    }

    public void setECSort(int ECSort) {
        this.ECSort = ECSort;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        // The field Score and the parameter score differ in case, so this writes the field.
        Score = score;
    }

    @Override
    public String toString() {
        // int fields print as numbers and unset strings as null; for example, a fresh object shows
        // ECMaxValue=0 and ECID=null.
        return "EstScoreEntity [EOSID=" + EOSID + ", EOID=" + EOID + ", ECID=" + ECID + ", ECName=" + ECName
                + ", ECMaxValue=" + ECMaxValue + ", ECProportion=" + ECProportion + ", ECSort=" + ECSort + ", Score="
                + Score + ", EEID=" + EEID + ", beiz=" + beiz + "]";
    }
}
