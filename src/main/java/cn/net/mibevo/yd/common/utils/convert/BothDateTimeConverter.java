/*
 * Formats a begin and end epoch-millisecond pair as a single range string, shortening it when both
 * fall on the same calendar day.
 */
package cn.net.mibevo.yd.common.utils.convert;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class BothDateTimeConverter implements MapConverter {

	String beginTimeField;
	String endTimeField;
	String addNameField;

	public BothDateTimeConverter(String beginTimeField, String endTimeField, String addNameField) {
		this.beginTimeField = beginTimeField;
		this.endTimeField = endTimeField;
		this.addNameField = addNameField;
	}

	public Map<String, Object> convert(Map<String, Object> data) {

		// It skips work when either source key is missing or the target already exists, so a
		// repeat call keeps the first result.
		if (data.containsKey(beginTimeField) && data.containsKey(endTimeField) && !(data.containsKey(addNameField))) {

			// Both values' toString must be decimal longs; otherwise NumberFormatException is
			// thrown.
			Long begintime = Long.parseLong(data.get(beginTimeField).toString());
			Long endtime = Long.parseLong(data.get(endTimeField).toString());
			
			// Calendar and SimpleDateFormat use the JVM default time zone, so the day comparison
			// and output depend on it.
			Calendar beginCalendar = Calendar.getInstance();
			beginCalendar.setTimeInMillis(begintime);
			
			Calendar endCalendar = Calendar.getInstance();
			endCalendar.setTimeInMillis(endtime);
			
			SimpleDateFormat datef = new SimpleDateFormat("yyyy.MM.dd");
			SimpleDateFormat timef = new SimpleDateFormat("HH:mm:ss");
			
			StringBuilder buffer = new StringBuilder();
			// A same-day match needs the year, month and day all equal. For example, 0 and 3600000
			// under UTC give "1970.01.01 00:00:00 - 01:00:00".
			if(beginCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)
					&& beginCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)
					&& beginCalendar.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH)) {
				buffer.append(datef.format(beginCalendar.getTime())).append(" ").append(timef.format(beginCalendar.getTime()));
				buffer.append(" - ");
				buffer.append(timef.format(endCalendar.getTime()));
			}else{
				// Different days repeat the full date on both sides: "yyyy.MM.dd HH:mm:ss -
				// yyyy.MM.dd HH:mm:ss".
				buffer.append(datef.format(beginCalendar.getTime())).append(" ").append(timef.format(beginCalendar.getTime()));
				buffer.append(" - ");
				buffer.append(datef.format(endCalendar.getTime())).append(" ").append(timef.format(endCalendar.getTime()));
			}
			data.put(addNameField, buffer.toString());
		}
		return data;
	}

}
