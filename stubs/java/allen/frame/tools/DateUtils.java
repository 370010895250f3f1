/*
 * Stand-in for the author's allen.frame library (not served by any registry): date and time
 * pickers that write into a TextView or report to a Handler, and the Chinese date display.
 */
package allen.frame.tools;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	/** Handler codes of doTimeDateSetting(Activity, Handler): the date first, then the time. */
	private static final int WHAT_DATE = 100, WHAT_TIME = 101;
	private static final String[] INPUTS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};

	/** Picks a date and shows it as yyyy-MM-dd. */
	public static void doSetDateDialog(Context context, final TextView tv) {
		pickDate(context, new DateListener() {
			@Override
			public void onDate(String date) {
				tv.setText(date);
			}
		});
	}

	/** Picks a date, then a time, and shows them as yyyy-MM-dd HH:mm. */
	public static void doTimeDateSetting(final Context context, final TextView tv) {
		pickDate(context, new DateListener() {
			@Override
			public void onDate(final String date) {
				pickTime(context, new DateListener() {
					@Override
					public void onDate(String time) {
						tv.setText(date + time);
					}
				});
			}
		});
	}

	/** Picks a date (sent as what 100, "yyyy-MM-dd"), then a time (what 101, " HH:mm"). */
	public static void doTimeDateSetting(final Activity activity, final Handler handler) {
		pickDate(activity, new DateListener() {
			@Override
			public void onDate(String date) {
				handler.obtainMessage(WHAT_DATE, date).sendToTarget();
				pickTime(activity, new DateListener() {
					@Override
					public void onDate(String time) {
						handler.obtainMessage(WHAT_TIME, time).sendToTarget();
					}
				});
			}
		});
	}

	/** A server date such as "2018-05-03 14:20:00" as "2018年05月03日 14:20"; other text as it is. */
	public static String getChDate(String date) {
		if (date == null) {
			return "";
		}
		String s = date.trim().replace('T', ' ');
		for (String pattern : INPUTS) {
			try {
				SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.CHINA);
				in.setLenient(false);
				Date d = in.parse(s);
				String out = pattern.contains("HH") ? "yyyy年MM月dd日 HH:mm" : "yyyy年MM月dd日";
				return new SimpleDateFormat(out, Locale.CHINA).format(d);
			} catch (ParseException e) {
				// next pattern
			}
		}
		return date;
	}

	private interface DateListener {
		void onDate(String text);
	}

	private static void pickDate(Context context, final DateListener listener) {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				listener.onDate(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	private static void pickTime(Context context, final DateListener listener) {
		Calendar c = Calendar.getInstance();
		new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				listener.onDate(String.format(Locale.CHINA, " %02d:%02d", hour, minute));
			}
		}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
	}
}
