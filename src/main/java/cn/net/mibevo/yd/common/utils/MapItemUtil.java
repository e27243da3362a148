/*
 * Turns beans, lists of beans and Spring Data pages into maps and lists of maps that carry display
 * strings beside the raw fields. Every bean passes through convertObject, which builds a map with
 * Hutool's BeanUtil, adds formatted createtime and updatetime dates and a label for hidden, and
 * then hands the map to a caller-supplied MapConverter. The list and page methods only loop over
 * convertObject. The remaining static helpers each wrap one converter from the convert package so
 * it can be applied to a single map.
 */
package cn.net.mibevo.yd.common.utils;

import cn.hutool.core.bean.BeanUtil;
import cn.net.mibevo.yd.common.data.service.EntityService;
import cn.net.mibevo.yd.common.utils.convert.BothDateTimeConverter;
import cn.net.mibevo.yd.common.utils.convert.DateConverter;
import cn.net.mibevo.yd.common.utils.convert.DateTimeConverter;
import cn.net.mibevo.yd.common.utils.convert.EntityServiceColumnConverter;
import cn.net.mibevo.yd.common.utils.convert.MapConverter;
import cn.net.mibevo.yd.common.utils.convert.TimeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;

public class MapItemUtil {

	public static Map convertObject(Object entity) {
		// The anonymous converter returns its input untouched, so only the built-in date and
		// hidden fields are added.
		return convertObject(entity, new MapConverter() {
			public Map<String, Object> convert(Map<String, Object> data) {
				return data;
			}

		});
	}

	public static Map convertObject(Object entity, MapConverter converter) {
		Map<String, Object> map = BeanUtil.beanToMap(entity);
		// These fixed steps run before the caller's converter, so that converter can read or
		// replace the strings they add; each target key is written only under its own converter's
		// conditions.
		map = convertDate(map, "createtime", "createtimeString");
		map = convertDate(map, "updatetime", "updatetimeString");
		// Boolean.parseBoolean makes "true" in any letter case select the first label; any other
		// text, including "1", selects the second.
		map = convertBoolean(map, "hidden", "已删除", "未删除", "hiddenName");
		return converter.convert(map);
	}

	public static List<Map> convertList(List entitys) {
		return convertList(entitys, new MapConverter() {
			public Map<String, Object> convert(Map<String, Object> data) {
				return data;
			}

		});
	}

	public static List<Map> convertList(List entitys, MapConverter converter) {
		List<Map> list = new ArrayList<>();
		// A null list yields an empty list rather than null.
		if (entitys == null) {
			return list;
		}

		for (Object entity : entitys) {
			list.add(convertObject(entity, converter));
		}
		return list;
	}

	public static Page<Map> convertPage(Page page, MapConverter converter) {

		// The count is taken from the source page, not from the converted items, so the total
		// still spans all pages and not just this slice.
		long count = page.getTotalElements();
		List list = page.getContent();

		List<Map> items = new ArrayList<>();
		if (list != null) {
			items = convertList(list, converter);
		}

		// Copying the page index and size keeps the paging figures of the new page equal to the
		// source page, for example page 2 of size 20 with a total of 45.
		PageRequest pageRequest = PageRequest.of(page.getNumber(), page.getSize());
		Page<Map> newpage = new PageImpl<>(items, pageRequest, count);
		return newpage;
	}
	
	public static Map convertPageMap(Page page, MapConverter converter) {
		Page<Map> maps = convertPage(page, converter);
		// The map holds the bean properties of the converted page, which include its content list
		// of maps.
		Map<String, Object> map = BeanUtil.beanToMap(maps);
		map.put("totalElements", page.getTotalElements());
		// The same total is stored under two keys so callers may read either name.
		map.put("total", page.getTotalElements());
		return map;
	}

	public static Map convertMap(Map data, MapConverter converter) {
		return converter.convert(data);
	}

	public static List<Map> convertMapList(List<Map> list, MapConverter converter) {
		// Unlike convertList and beanListToMap, a null list here comes back as null.
		if (list == null) {
			return list;
		}
		List<Map> maps = new ArrayList<>();
		for (Map map : list) {
			maps.add(converter.convert(map));
		}
		return maps;
	}

	/**
	 * Uses the same loop as convertList and differs only in its declared element type.
	 */
	public static List<Map<String, Object>> beanListToMap(List entitys, MapConverter converter) {
		List<Map<String, Object>> list = new ArrayList<>();
		if (entitys == null) {
			return list;
		}

		for (Object entity : entitys) {
			list.add(convertObject(entity, converter));
		}
		return list;
	}

	public static List<Map<String, Object>> beanListToMap(List entitys) {
		List<Map<String, Object>> list = new ArrayList<>();
		if (entitys == null) {
			return list;
		}

		for (Object entity : entitys) {
			list.add(convertObject(entity));
		}
		return list;
	}

	public static Map<String, Object> convertBoolean(Map<String, Object> data, String findField, String trueValue,
			String falseValue, String addNameField) {
		if (data.containsKey(findField)) {
			// The stored value must be non-null, because toString is called on it directly.
			boolean b = Boolean.parseBoolean(data.get(findField).toString());
			if (b) {
				data.put(addNameField, trueValue);
			} else {
				data.put(addNameField, falseValue);
			}
		}
		return data;
	}

	public static Map<String, Object> convertBothDateTime(Map<String, Object> data, String beginTimeField,
			String endTimeField, String addNameField) {
		BothDateTimeConverter converter = new BothDateTimeConverter(beginTimeField, endTimeField, addNameField);
		return converter.convert(data);
	}

	public static Map<String, Object> convertDateTime(Map<String, Object> data, String timeField, String addNameField) {
		DateTimeConverter converter = new DateTimeConverter(timeField, addNameField);
		return converter.convert(data);
	}

	public static Map<String, Object> convertDate(Map<String, Object> data, String dateField, String addNameField) {
		DateConverter converter = new DateConverter(dateField, addNameField);
		return converter.convert(data);
	}

	public static Map<String, Object> convertTime(Map<String, Object> data, String timeField, String addNameField) {
		TimeConverter converter = new TimeConverter(timeField, addNameField);
		return converter.convert(data);
	}

	public static Map<String, Object> convertQueryEntityColumn(Map<String, Object> data, EntityService entityService,
			String idField, String nameField, String addNameField) {
		// A null or empty map is returned as given, with no service lookup.
		if (data == null || data.size() == 0) {
			return data;
		}
		EntityServiceColumnConverter converter = new EntityServiceColumnConverter(entityService, idField, nameField,
				addNameField);
		return converter.convert(data);
	}

}
