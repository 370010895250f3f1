/*
 * Holds four display Strings: className, numberOfPeople, classGrade and classIconUrl. Unlike the
 * other classes in this package, it does not implement Serializable, so Java serialization of an
 * instance throws NotSerializableException. numberOfPeople is text, so any arithmetic on it first
 * needs a parse such as Integer.parseInt.
 */
package cn.brirador.edu.entry;

public class ClassInfo {
    private String className;
    private String numberOfPeople;
    private String classGrade;
    private String classIconUrl;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getNumberOfPeople() {
        return numberOfPeople;
    }

    public void setNumberOfPeople(String numberOfPeople) {
        this.numberOfPeople = numberOfPeople;
    }

    public String getClassGrade() {
        return classGrade;
    }

    public void setClassGrade(String classGrade) {
        this.classGrade = classGrade;
    }

    public String getClassIconUrl() {
        return classIconUrl;
    }

    public void setClassIconUrl(String classIconUrl) {
        this.classIconUrl = classIconUrl;
    }
}
