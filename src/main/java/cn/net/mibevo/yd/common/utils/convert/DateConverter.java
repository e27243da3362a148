/*
 * Adds a "yyyy-MM-dd" string, derived from an epoch-millisecond field, under a new key.
 */
package cn.net.mibevo.yd.common.utils.convert;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class DateConverter implements MapConverter {

	String findField;
	String addNameField;

	public DateConverter(String findField, String addNameField) {
		this.findField = findField;
		this.addNameField = addNameField;
	}

	public Map<String, Object> convert(Map<String, Object> data) {

		// Formatting runs only when the source exists and the target is absent, so a value already
		// present is never replaced.
		if (data.containsKey(findField) && !(data.containsKey(addNameField))) {

			// The value's toString must parse as a long, and it is formatted in the JVM default
			// zone; under UTC, 0 gives "1970-01-01".
			Long millis = Long.parseLong(data.get(findField).toString());
			Date date = new Date(millis);
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

			String format = f.format(date);
			data.put(addNameField, format);
		}
		return data;
	}

}
