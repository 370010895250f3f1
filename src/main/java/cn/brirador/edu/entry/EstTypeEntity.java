/*
 * Holds an EE-level evaluation type record together with EC-level fields and the pfType, Type and
 * PfBz fields, all as strings, and gives instances a natural order by EESort. Sorting a list of
 * these by natural order, for example with Collections.sort, goes through compareTo. Every other
 * field is carried along without checks, so EEMaxValue, ECMaxValue, ECProportion and ECSort need
 * parsing before any numeric use.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 评估类别实体
 *
 */
public class EstTypeEntity implements Serializable,Comparable<EstTypeEntity> {
    private String EEID;
    private String EEName;
    private String EEMaxValue;
    private String EEIsManual;
    private String EESort;

    private String pfType;
    private String ECID;
    private String ECName;
    private String ECMaxValue;
    private String ECProportion;
    private String ECSort;

    private String Type;
    private String PfBz;

    public String getPfBz() {
        return PfBz;
    }

    public void setPfBz(String pfBz) {
        PfBz = pfBz;
    }

    public String getEEID() {
        return EEID;
    }

    public void setEEID(String EEID) {
        this.EEID = EEID;
    }

    public String getEEName() {
        return EEName;
    }

    public void setEEName(String EEName) {
        this.EEName = EEName;
    }

    public String getEEMaxValue() {
        return EEMaxValue;
    }

    public void setEEMaxValue(String EEMaxValue) {
        this.EEMaxValue = EEMaxValue;
    }

    public String getEEIsManual() {
        return EEIsManual;
    }

    public void setEEIsManual(String EEIsManual) {
        this.EEIsManual = EEIsManual;
    }

    public String getEESort() {
        return EESort;
    }

    public void setEESort(String EESort) {
        this.EESort = EESort;
    }

    public String getPfType() {
        return pfType;
    }

    public void setPfType(String pfType) {
        this.pfType = pfType;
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

    public String getECMaxValue() {
        return ECMaxValue;
    }

    public void setECMaxValue(String ECMaxValue) {
        this.ECMaxValue = ECMaxValue;
    }

    public String getECProportion() {
        return ECProportion;
    }

    public void setECProportion(String ECProportion) {
        this.ECProportion = ECProportion;
    }

    public String getECSort() {
        return ECSort;
    }

    public void setECSort(String ECSort) {
        this.ECSort = ECSort;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        // type and Type differ in case, so this writes the field; setPfBz relies on the same case
        // difference.
        Type = type;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields, with null for any field that was never set.
        return "EstTypeEntity [EEID=" + EEID + ", EEName=" + EEName + ", EEMaxValue=" + EEMaxValue + ", EEIsManual="
                + EEIsManual + ", EESort=" + EESort + ", pfType=" + pfType + ", ECID=" + ECID + ", ECName=" + ECName
                + ", ECMaxValue=" + ECMaxValue + ", ECProportion=" + ECProportion + ", ECSort=" + ECSort + ", Type="
                + Type + ", PfBz=" + PfBz + "]";
    }

    /**
     * Orders entries by EESort as numbers when both are numeric, so "9" sorts before "10", and as
     * text otherwise. A null EESort on either object throws NullPointerException, so EESort must
     * be filled on every element before sorting. Two entries with the same EESort compare as 0,
     * and because equals is not overridden, a TreeSet or TreeMap of this type keeps only one of
     * them.
     */
    @Override
    public int compareTo(EstTypeEntity o) {
        try {
            return Long.valueOf(getEESort().trim()).compareTo(Long.valueOf(o.getEESort().trim()));
        } catch (NumberFormatException e) {
            return getEESort().compareTo(o.getEESort());
        }
    }

}
