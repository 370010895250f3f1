/*
 * Groups one header object with a list of item objects, and each item holds its own list of
 * options. ExamModel and data are filled through setters and read back by reference. Each
 * DataBean's options are reached through getC_Optionchild. Every option carries an isChecked flag
 * and every item carries isHaveFinish. These flags start false and change only through their
 * setters, so code that toggles options has to keep both flags in step itself.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;
import java.util.List;

public class ZxksInfoEntity implements Serializable {

    private ExamModelBean ExamModel;
    /**
     * Stored and returned as the same reference, with no copy and no default, so it is null until
     * setData is called.
     */
    private List<DataBean> data;

    public ExamModelBean getExamModel() {
        return ExamModel;
    }

    public void setExamModel(ExamModelBean ExamModel) {
        this.ExamModel = ExamModel;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class ExamModelBean implements Serializable {

        private String ID;
        private String OnlineID;
        private String Title;
        /**
         * Unlike in ZxksEntity, TotoSource here is a String. Endmit is a double that reads 0.0
         * until setEndmit is called.
         */
        private String TotoSource;
        private String StartTimeString;
        private String EndTimeString;
        private double Endmit;

        public double getEndmit() {
            return Endmit;
        }

        /**
         * Assigns without "this." because the parameter endmit differs in case from the field
         * Endmit.
         */
        public void setEndmit(double endmit) {
            Endmit = endmit;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getOnlineID() {
            return OnlineID;
        }

        public void setOnlineID(String OnlineID) {
            this.OnlineID = OnlineID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getTotoSource() {
            return TotoSource;
        }

        public void setTotoSource(String TotoSource) {
            this.TotoSource = TotoSource;
        }

        public String getStartTimeString() {
            return StartTimeString;
        }

        public void setStartTimeString(String StartTimeString) {
            this.StartTimeString = StartTimeString;
        }

        public String getEndTimeString() {
            return EndTimeString;
        }

        public void setEndTimeString(String EndTimeString) {
            this.EndTimeString = EndTimeString;
        }
    }

    public static class DataBean implements Serializable {

        private String ID;
        private String CTDetails;
        private String Multis;
        private String CTHard;
        private String CTKowe;
        /**
         * Fraction is kept as a String. Any arithmetic on it needs parsing first, and a null or
         * non-numeric value fails at that point, not when it is set here.
         */
        private String Fraction;
        private String Analysis;
        private String UserBankID;
        private List<COptionchildBean> C_Optionchild;
        /**
         * The accessors are isHaveFinish() and setHaveFinish(), so under JavaBeans naming the
         * property is haveFinish while the field keeps the is prefix. A mapper working by property
         * sees haveFinish, and one working by field sees isHaveFinish.
         */
        private boolean isHaveFinish;

        public boolean isHaveFinish() {
            return isHaveFinish;
        }

        public void setHaveFinish(boolean haveFinish) {
            isHaveFinish = haveFinish;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getCTDetails() {
            return CTDetails;
        }

        public void setCTDetails(String CTDetails) {
            this.CTDetails = CTDetails;
        }

        public String getMultis() {
            return Multis;
        }

        public void setMultis(String Multis) {
            this.Multis = Multis;
        }

        public String getCTHard() {
            return CTHard;
        }

        public void setCTHard(String CTHard) {
            this.CTHard = CTHard;
        }

        public String getCTKowe() {
            return CTKowe;
        }

        public void setCTKowe(String CTKowe) {
            this.CTKowe = CTKowe;
        }

        public String getFraction() {
            return Fraction;
        }

        public void setFraction(String Fraction) {
            this.Fraction = Fraction;
        }

        public String getAnalysis() {
            return Analysis;
        }

        public void setAnalysis(String Analysis) {
            this.Analysis = Analysis;
        }

        public String getUserBankID() {
            return UserBankID;
        }

        public void setUserBankID(String UserBankID) {
            this.UserBankID = UserBankID;
        }

        public List<COptionchildBean> getC_Optionchild() {
            return C_Optionchild;
        }

        public void setC_Optionchild(List<COptionchildBean> C_Optionchild) {
            this.C_Optionchild = C_Optionchild;
        }

        /**
         * One option inside DataBean.C_Optionchild. isChecked follows the same pattern as
         * isHaveFinish: its accessors are isChecked() and setChecked(), it defaults to false, and
         * nothing links it to the parent item's flag.
         */
        public static class COptionchildBean implements Serializable {

            private String ID;
            private String COContent;
            private String COPtion;
            private boolean isChecked;

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getCOContent() {
                return COContent;
            }

            public void setCOContent(String COContent) {
                this.COContent = COContent;
            }

            public String getCOPtion() {
                return COPtion;
            }

            public void setCOPtion(String COPtion) {
                this.COPtion = COPtion;
            }
        }
    }
}
