/*
 * Holds five String fields: EOID, GrName, BjName, SumScore and beiz, each with a getter and
 * setter. It implements Serializable. SumScore is text, so adding or ranking scores needs a parse
 * first, and a non-numeric value fails at that parse rather than when it is set. toString prints
 * all five fields, with unset ones shown as "null".
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class EstEntity implements Serializable{
    private String EOID;
    private String GrName;
    private String BjName;
    private String SumScore;
    private String beiz;

    public String getBeiz() {
        return beiz;
    }

    public void setBeiz(String beiz) {
        this.beiz = beiz;
    }

    public String getEOID() {
        return EOID;
    }

    public void setEOID(String EOID) {
        this.EOID = EOID;
    }

    public String getGrName() {
        return GrName;
    }

    public void setGrName(String grName) {
        GrName = grName;
    }

    public String getBjName() {
        return BjName;
    }

    public void setBjName(String bjName) {
        BjName = bjName;
    }

    public String getSumScore() {
        return SumScore;
    }

    public void setSumScore(String sumScore) {
        SumScore = sumScore;
    }

    @Override
    public String toString() {
        return "EstEntity [EOID=" + EOID + ", GrName=" + GrName + ", BjName=" + BjName + ", SumScore=" + SumScore + ", beiz=" + beiz + "]";
    }


}
