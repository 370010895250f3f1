/*
 * Holds one parent record made of nine String fields plus two child lists. Bek_plan holds
 * BkPlanEntity items and Bek_Upload holds BkFileEntity items. The setters store whatever list they
 * are given, and the getters hand back that same reference, so the record and its callers share
 * the lists. Two inner classes, BkPlan and BkFile, repeat the fields of the top-level entities.
 * They are separate types, however, so their instances cannot go into either list.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;
import java.util.List;

public class BkjlEntity implements Serializable {
    private String ID;
    private String LesID;
    private String Title;
    private String section;
    private String Teachtype;
    private String target;
    private String focus;
    private String diff;
    private String addtime;
    /**
     * Starts as null, since no list is created here. A caller must set it before adding to the
     * list returned by getBek_plan.
     */
    private List<BkPlanEntity> Bek_plan;
    /**
     * Starts as null like Bek_plan. Its elements must be the top-level BkFileEntity type, not the
     * inner BkFile type.
     */
    private List<BkFileEntity> Bek_Upload;


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLesID() {
        return LesID;
    }

    public void setLesID(String lesID) {
        LesID = lesID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getTeachtype() {
        return Teachtype;
    }

    public void setTeachtype(String teachtype) {
        Teachtype = teachtype;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * Returns the stored reference itself. Edits made through the returned list change this
     * record, and the result is null if setBek_plan was never called.
     */
    public List<BkPlanEntity> getBek_plan() {
        return Bek_plan;
    }

    /**
     * Keeps the caller's list object as is. Later changes the caller makes through that list
     * therefore show up here too.
     */
    public void setBek_plan(List<BkPlanEntity> bek_plan) {
        Bek_plan = bek_plan;
    }

    public List<BkFileEntity> getBek_Upload() {
        return Bek_Upload;
    }

    public void setBek_Upload(List<BkFileEntity> bek_Upload) {
        Bek_Upload = bek_Upload;
    }

    @Override
    public String toString() {
        // Embeds both lists through List.toString, which calls toString on each element. The
        // output therefore nests the full "BkPlanEntity [...]" and "BkFileEntity [...]" text for
        // each child. A list that was never set prints as "null".
        return "BkjlEntity [ID=" + ID + ", LesID=" + LesID + ", Title=" + Title + ", section=" + section + ", Teachtype=" + Teachtype + ", target=" + target
                + ", focus=" + focus + ", diff=" + diff + ", addtime=" + addtime + ", Bek_plan=" + Bek_plan + ", Bek_Upload=" + Bek_Upload + "]";
    }

    /**
     * Declared as a non-static inner class, so every instance is tied to an enclosing BkjlEntity
     * and must be created as outer.new BkPlan(). Its fields match BkPlanEntity, but it is a
     * distinct type that Bek_plan cannot hold. Unlike the outer class, it does not implement
     * Serializable.
     */
    class BkPlan {
        private String ID;
        private String SID;
        private String date;
        private String Conten;
        private String PlayName;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getSID() {
            return SID;
        }

        public void setSID(String SID) {
            this.SID = SID;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getConten() {
            return Conten;
        }

        public void setConten(String conten) {
            Conten = conten;
        }

        public String getPlayName() {
            return PlayName;
        }

        public void setPlayName(String playName) {
            PlayName = playName;
        }

        public String getSortid() {
            return sortid;
        }

        public void setSortid(String sortid) {
            this.sortid = sortid;
        }

        /**
         * Declared after its accessors, like sortid in BkPlanEntity. It starts as null until
         * setSortid is called.
         */
        private String sortid;


        @Override
        public String toString() {
            // Uses the label "BkPlan", which tells it apart from BkPlanEntity in printed output
            // even though the fields are the same.
            return "BkPlan [ID=" + ID + ", SID=" + SID + ", date=" + date + ", Conten=" + Conten + ", PlayName=" + PlayName + ", sortid=" + sortid + "]";
        }
    }

    /**
     * Also a non-static inner class, so creating one needs an enclosing BkjlEntity. Its fields
     * match BkFileEntity, but Bek_Upload cannot store it.
     */
    class BkFile {
        private String ID;
        private String SID;
        private String CSURL;
        private String Cext;
        private String CName;
        private String Size;
        private String BaseImg;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getSID() {
            return SID;
        }

        public void setSID(String SID) {
            this.SID = SID;
        }

        public String getCSURL() {
            return CSURL;
        }

        public void setCSURL(String CSURL) {
            this.CSURL = CSURL;
        }

        public String getCext() {
            return Cext;
        }

        public void setCext(String cext) {
            Cext = cext;
        }

        public String getCName() {
            return CName;
        }

        public void setCName(String CName) {
            this.CName = CName;
        }

        public String getSize() {
            return Size;
        }

        public void setSize(String size) {
            Size = size;
        }

        public String getBaseImg() {
            return BaseImg;
        }

        public void setBaseImg(String baseImg) {
            BaseImg = baseImg;
        }


        @Override
        public String toString() {
            // Prints the same fields as BkFileEntity.toString, labelled "BkFile".
            return "BkFile [ID=" + ID + ", SID=" + SID + ", CSURL=" + CSURL + ", Cext=" + Cext + ", CName=" + CName + ", Size=" + Size + ", BaseImg=" + BaseImg
                    + "]";
        }
    }
}
