/*
 * Holds one scoring item of a team peer evaluation together with the evaluator, the total and its
 * state, with the per-entry scores kept as a list of EstScoreEntity. All values pass through plain
 * getters and setters with no checks or arithmetic, so SumScore holds only what a caller sets and
 * is never computed from Scores.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;
import java.util.List;

/**
 * 团队互评成员评分表
 * 
 */
public class ThJdEstInfoEntity implements Serializable {
	private String ECID; // 评分项ID
	private String EEID; // 评价ID
	private String ECName; // 评分项名称
	/**
	 * ECMaxValue and ECProportion are strings, so they must be parsed before any score arithmetic.
	 */
	private String ECMaxValue; // 评最大值
	private String ECProportion; // 评分比例
	private String EOID; // 评分选项IDds
	private String Evaluator; // 评分人的用户id
	private String EvaluatorB; // 评分互评团队
	/**
	 * SumScore and State are primitive ints, so they read 0 until set, rather than null like the
	 * string fields.
	 */
	private int SumScore; // 评分结果（总分）

	private String AddTime; // 时间
	private String KeTime;// 考核时间
	private int State; // 团队互评状态

	/**
	 * Null until setScores is called; the setter keeps the caller's list object rather than a
	 * copy.
	 */
	private List<EstScoreEntity> Scores;

	public String getKeTime() {
		return KeTime;
	}

	public void setKeTime(String keTime) {
		KeTime = keTime;
	}

	public String getECID() {
		return ECID;
	}

	public void setECID(String eCID) {
		ECID = eCID;
	}

	public String getEEID() {
		return EEID;
	}

	public void setEEID(String eEID) {
		EEID = eEID;
	}

	public String getECName() {
		return ECName;
	}

	public void setECName(String eCName) {
		ECName = eCName;
	}

	public String getECMaxValue() {
		return ECMaxValue;
	}

	public void setECMaxValue(String eCMaxValue) {
		ECMaxValue = eCMaxValue;
	}

	public String getECProportion() {
		return ECProportion;
	}

	public void setECProportion(String eCProportion) {
		ECProportion = eCProportion;
	}

	public String getEOID() {
		return EOID;
	}

	public void setEOID(String eOID) {
		EOID = eOID;
	}

	public String getEvaluator() {
		return Evaluator;
	}

	public void setEvaluator(String evaluator) {
		Evaluator = evaluator;
	}

	public String getEvaluatorB() {
		return EvaluatorB;
	}

	public void setEvaluatorB(String evaluatorB) {
		EvaluatorB = evaluatorB;
	}

	public int getSumScore() {
		return SumScore;
	}

	public void setSumScore(int sumScore) {
		SumScore = sumScore;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public List<EstScoreEntity> getScores() {
		return Scores;
	}

	public void setScores(List<EstScoreEntity> scores) {
		Scores = scores;
	}

	@Override
	public String toString() {
		// Scores is appended through the list's own toString, so each score entity's text appears
		// nested inside this one.
		return "ThJdEstInfoEntity [ECID=" + ECID + ", EEID=" + EEID
				+ ", ECName=" + ECName + ", ECMaxValue=" + ECMaxValue
				+ ", ECProportion=" + ECProportion + ", EOID=" + EOID
				+ ", Evaluator=" + Evaluator + ", EvaluatorB=" + EvaluatorB
				+ ", SumScore=" + SumScore + ", AddTime=" + AddTime
				+ ", KeTime=" + KeTime + ", State=" + State + ", Scores="
				+ Scores + "]";
	}

}
