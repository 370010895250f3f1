/*
 * One teaching week of a class schedule: month, week number, year and whether it is ticked.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class ClsWeekEntity implements Serializable {
	private boolean checked;
	private String month;
	private String week;
	private String year;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
