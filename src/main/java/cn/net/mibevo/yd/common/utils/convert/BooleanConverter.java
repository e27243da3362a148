/*
 * Writes one of two fixed labels under addNameField, depending on whether findField parses as
 * true.
 */
package cn.net.mibevo.yd.common.utils.convert;

import java.util.Map;

public class BooleanConverter implements MapConverter {

	String findField;
	String trueValue;
	String falseValue;
	String addNameField;

	public BooleanConverter(String findField, String trueValue, String falseValue, String addNameField) {
		this.findField = findField;
		this.trueValue = trueValue;
		this.falseValue = falseValue;
		this.addNameField = addNameField;
	}

	public Map<String, Object> convert(Map<String, Object> data) {

		// Unlike the date converters, it overwrites an existing addNameField value, and it leaves
		// the map unchanged when findField is absent.
		if (data.containsKey(findField)) {
			boolean b = Boolean.parseBoolean(data.get(findField).toString());
			if (b) {
				data.put(addNameField, trueValue);
			} else {
				data.put(addNameField, falseValue);
			}
		}
		return data;
	}

}
