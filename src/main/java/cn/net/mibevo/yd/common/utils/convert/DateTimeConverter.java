/*
 * Adds a "yyyy-MM-dd HH:mm:ss" string, derived from an epoch-millisecond field, under a new key.
 */
package cn.net.mibevo.yd.common.utils.convert;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class DateTimeConverter implements MapConverter {

	String findField;
	String addNameField;

	public DateTimeConverter(String findField, String addNameField) {
		this.findField = findField;
		this.addNameField = addNameField;
	}

	public Map<String, Object> convert(Map<String, Object> data) {

		// It does nothing if the target key already exists or the source is missing; under UTC, 0
		// becomes "1970-01-01 00:00:00".
		if (data.containsKey(findField) && !(data.containsKey(addNameField))) {

			Long millis = Long.parseLong(data.get(findField).toString());
			Date date = new Date(millis);
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			data.put(addNameField, f.format(date));
		}
		return data;
	}

}
