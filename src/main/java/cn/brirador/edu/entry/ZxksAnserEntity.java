/*
 * Holds a user name plus a list of question records, each carrying its own list of option records,
 * as plain mutable Serializable data with no logic. Each level is filled only through setters and
 * read through getters. The outer object owns a List of ListBean, and each ListBean owns a List of
 * BankOptionsBean, so walking the data means iterating the outer list and then each item's
 * BankOptions. Nothing validates or derives values, so a field that is never set keeps its Java
 * default: null for strings and lists, 0 for ints.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;
import java.util.List;

public class ZxksAnserEntity implements Serializable {

    private String Uname;
    /**
     * The field name List does not hide the type: in the declaration, List still resolves to
     * java.util.List because types and variables have separate names in Java. The setter keeps the
     * passed reference without copying it, and the getter returns that same reference, so edits to
     * the returned list change this entity.
     */
    private List<ListBean> List;

    public String getUname() {
        return Uname;
    }

    public void setUname(String Uname) {
        this.Uname = Uname;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * One entry of the outer list. Its String fields hold text exactly as set. Its int fields
     * Source, Sort and Dscource read 0 when never set, so a real 0 cannot be told apart from a
     * missing value.
     */
    public static class ListBean implements Serializable {

        private String Title;
        private String BankID;
        private int Source;
        private String UOption;
        private String CTdetails;
        private String UID;
        private int Sort;
        private String CTHard;
        private String CTHardString;
        private String Multis;
        private String MultisString;
        private String YesOption;
        private String Jiexi;
        private String zhisd;
        private int Dscource;
        /**
         * Null until setBankOptions is called. The reference is stored and returned as is, with no
         * copy and no empty-list fallback, so code iterating it has to handle null.
         */
        private List<BankOptionsBean> BankOptions;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getBankID() {
            return BankID;
        }

        public void setBankID(String BankID) {
            this.BankID = BankID;
        }

        public int getSource() {
            return Source;
        }

        public void setSource(int Source) {
            this.Source = Source;
        }

        public String getUOption() {
            return UOption;
        }

        public void setUOption(String UOption) {
            this.UOption = UOption;
        }

        public String getCTdetails() {
            return CTdetails;
        }

        public void setCTdetails(String CTdetails) {
            this.CTdetails = CTdetails;
        }

        public String getUID() {
            return UID;
        }

        public void setUID(String UID) {
            this.UID = UID;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }

        public String getCTHard() {
            return CTHard;
        }

        public void setCTHard(String CTHard) {
            this.CTHard = CTHard;
        }

        public String getCTHardString() {
            return CTHardString;
        }

        public void setCTHardString(String CTHardString) {
            this.CTHardString = CTHardString;
        }

        public String getMultis() {
            return Multis;
        }

        public void setMultis(String Multis) {
            this.Multis = Multis;
        }

        public String getMultisString() {
            return MultisString;
        }

        public void setMultisString(String MultisString) {
            this.MultisString = MultisString;
        }

        public String getYesOption() {
            return YesOption;
        }

        public void setYesOption(String YesOption) {
            this.YesOption = YesOption;
        }

        public String getJiexi() {
            return Jiexi;
        }

        public void setJiexi(String Jiexi) {
            this.Jiexi = Jiexi;
        }

        public String getZhisd() {
            return zhisd;
        }

        public void setZhisd(String zhisd) {
            this.zhisd = zhisd;
        }

        public int getDscource() {
            return Dscource;
        }

        public void setDscource(int Dscource) {
            this.Dscource = Dscource;
        }

        public List<BankOptionsBean> getBankOptions() {
            return BankOptions;
        }

        public void setBankOptions(List<BankOptionsBean> BankOptions) {
            this.BankOptions = BankOptions;
        }

        /**
         * One option of a ListBean. ISYES is an int, not a boolean, so it reads 0 when unset, and
         * this class gives no value a meaning. CQID is stored with no check that it matches the
         * owning ListBean.
         */
        public static class BankOptionsBean implements Serializable {

            private String ID;
            private String CQID;
            private String COPtion;
            private String COContent;
            private int ISYES;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getCQID() {
                return CQID;
            }

            public void setCQID(String CQID) {
                this.CQID = CQID;
            }

            public String getCOPtion() {
                return COPtion;
            }

            public void setCOPtion(String COPtion) {
                this.COPtion = COPtion;
            }

            public String getCOContent() {
                return COContent;
            }

            public void setCOContent(String COContent) {
                this.COContent = COContent;
            }

            public int getISYES() {
                return ISYES;
            }

            public void setISYES(int ISYES) {
                this.ISYES = ISYES;
            }
        }
    }
}
