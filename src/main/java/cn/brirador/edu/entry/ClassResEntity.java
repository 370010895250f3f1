/*
 * Holds one resource record made of twenty-one String fields, which toString prints, plus four
 * more fields it leaves out: a boolean isCheck, downloadUrl, an int looktype and CSUrlID. Several
 * fields have similar names but are separate storage, such as AddTime and addTimes, or size and
 * CSSize. Setting one of them never changes the other. All values are kept as given, with no
 * parsing.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class ClassResEntity implements Serializable {
    private String id;
    private String CID;
    private String CType;
    private String CName;
    private String CSUrl;
    private String CSMent;
    private String CSKonwe;
    private String CSSize;
    private String CSLooks;
    private String SCDowns;
    private String CGID;
    private String AddUser;
    private String AddTime;
    /**
     * addTimes is a separate field from AddTime, and size is separate from CSSize. Each pair must
     * be set on its own.
     */
    private String addTimes;
    private String size;
    private String txt;
    private String states;
    private String cext;
    private String baseimg;
    private String cmd5;
    /**
     * cgsort is a String, so comparing two values as strings orders "10" before "9".
     * ClassGroupEntity keeps its CGSort as an int instead.
     */
    private String cgsort;

    /**
     * Starts as false. Its reader is named isCheck() and its writer setCheck(), which follows the
     * JavaBeans boolean pattern for a property called "check".
     */
    private boolean isCheck;
    private String downloadUrl;
    /**
     * looktype is a primitive int that starts at 0, so an unset value cannot be told apart from a
     * 0 that was set.
     */
    private int looktype;
    /**
     * CSUrlID is stored apart from CSUrl, and setting one does not fill the other.
     */
    private String CSUrlID;

    @Override
    public String toString() {
        // Covers id through cgsort only. isCheck, downloadUrl, looktype and CSUrlID never appear
        // in the printed text.
        return "ClassResEntity [id=" + id + ", CID=" + CID + ", CType=" + CType
                + ", CName=" + CName + ", CSUrl=" + CSUrl + ", CSMent="
                + CSMent + ", CSKonwe=" + CSKonwe + ", CSSize=" + CSSize
                + ", CSLooks=" + CSLooks + ", SCDowns=" + SCDowns + ", CGID="
                + CGID + ", AddUser=" + AddUser + ", AddTime=" + AddTime
                + ", addTimes=" + addTimes + ", size=" + size + ", txt=" + txt
                + ", states=" + states + ", cext=" + cext + ", baseimg="
                + baseimg + ", cmd5=" + cmd5 + ", cgsort=" + cgsort + "]";
    }

    public int getLooktype() {
        return looktype;
    }

    public void setLooktype(int looktype) {
        this.looktype = looktype;
    }

    public boolean isCheck() {
        return this.isCheck;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * The parameter is named isCheck like the field, so this.isCheck is needed to store the value
     * in the field.
     */
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getCSUrlID() {
        return CSUrlID;
    }

    public void setCSUrlID(String CSUrlID) {
        this.CSUrlID = CSUrlID;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getCType() {
        return CType;
    }

    public void setCType(String CType) {
        this.CType = CType;
    }

    public String getCName() {
        return CName;
    }

    public void setCName(String CName) {
        this.CName = CName;
    }

    public String getCSUrl() {
        return CSUrl;
    }

    public void setCSUrl(String CSUrl) {
        this.CSUrl = CSUrl;
    }

    public String getCSMent() {
        return CSMent;
    }

    public void setCSMent(String CSMent) {
        this.CSMent = CSMent;
    }

    public String getCSKonwe() {
        return CSKonwe;
    }

    public void setCSKonwe(String CSKonwe) {
        this.CSKonwe = CSKonwe;
    }

    public String getCSSize() {
        return CSSize;
    }

    public void setCSSize(String CSSize) {
        this.CSSize = CSSize;
    }

    public String getCSLooks() {
        return CSLooks;
    }

    public void setCSLooks(String CSLooks) {
        this.CSLooks = CSLooks;
    }

    public String getSCDowns() {
        return SCDowns;
    }

    public void setSCDowns(String SCDowns) {
        this.SCDowns = SCDowns;
    }

    public String getCGID() {
        return CGID;
    }

    public void setCGID(String CGID) {
        this.CGID = CGID;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String AddUser) {
        this.AddUser = AddUser;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getAddTimes() {
        return addTimes;
    }

    public void setAddTimes(String addTimes) {
        this.addTimes = addTimes;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getStates() {
        return states;
    }

    public void setStates(String states) {
        this.states = states;
    }

    public String getCext() {
        return cext;
    }

    public void setCext(String cext) {
        this.cext = cext;
    }

    public String getBaseimg() {
        return baseimg;
    }

    public void setBaseimg(String baseimg) {
        this.baseimg = baseimg;
    }

    public String getCmd5() {
        return cmd5;
    }

    public void setCmd5(String cmd5) {
        this.cmd5 = cmd5;
    }

    public String getCgsort() {
        return cgsort;
    }

    public void setCgsort(String cgsort) {
        this.cgsort = cgsort;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
