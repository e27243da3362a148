/*
 * Adds an "HH:mm:ss" time-of-day string, derived from an epoch-millisecond field, under a new key.
 */
package cn.net.mibevo.yd.common.utils.convert;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class TimeConverter implements MapConverter {

	String findField;
	String addNameField;

	public TimeConverter(String findField, String addNameField) {
		this.findField = findField;
		this.addNameField = addNameField;
	}

	public Map<String, Object> convert(Map<String, Object> data) {

		// It skips when the target exists or the source is missing; the value must parse as a
		// long, and under UTC 3600000 gives "01:00:00".
		if (data.containsKey(findField) && !(data.containsKey(addNameField))) {

			Long millis = Long.parseLong(data.get(findField).toString());
			Date date = new Date(millis);
			SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");

			data.put(addNameField, f.format(date));
		}
		return data;
	}

}
