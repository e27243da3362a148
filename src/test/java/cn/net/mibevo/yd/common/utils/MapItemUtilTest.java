/*
 * Checks MapItemUtil, which turns beans, lists, pages and maps into maps and adds label keys such
 * as formatted dates and a text for the hidden flag. It then runs any given MapConverter on each
 * map. The label converters are also called on their own, including the rule that a key already
 * present is left as it is.
 */
package cn.net.mibevo.yd.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;

import cn.net.mibevo.yd.common.example.Book;
import cn.net.mibevo.yd.common.utils.convert.BooleanConverter;
import cn.net.mibevo.yd.common.utils.convert.MapConverter;

class MapItemUtilTest {

	// The converters format in the default time zone, so the instants are made in it too.
	static long at(int day, int hour) {
		// Gives the given hour of the given January 2024 day in the default zone, as epoch
		// milliseconds.
		return ZonedDateTime.of(2024, 1, day, hour, 0, 0, 0, ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	static Book book(String name, boolean hidden) {
		Book book = new Book();
		book.setName(name);
		book.setHidden(hidden);
		// 01:00 on the 2nd, so createtimeString should read 2024-01-02.
		book.setCreatetime(at(2, 1));
		return book;
	}

	@Test
	void entitiesListsAndPagesBecomeMapsWithLabels() {
		// A bean becomes a map of its properties plus added labels: createtimeString from the
		// timestamp and hiddenName from the flag, one text for false and another for true.
		Map map = MapItemUtil.convertObject(book("a", false));
		assertEquals("a", map.get("name"));
		assertEquals("2024-01-02", map.get("createtimeString"));
		assertEquals("未删除", map.get("hiddenName"));

		// Adds name plus ! under mark, writing into the map it is given.
		MapConverter mark = data -> {
			data.put("mark", data.get("name") + "!");
			return data;
		};
		List<Book> books = Arrays.asList(book("a", false), book("b", true));
		List<Map> list = MapItemUtil.convertList(books, mark);
		assertEquals("b!", list.get(1).get("mark"));
		assertEquals("已删除", list.get(1).get("hiddenName"));
		// beanListToMap adds the same labels as convertList.
		assertEquals("已删除", MapItemUtil.beanListToMap(books).get(1).get("hiddenName"));
		assertEquals("a!", MapItemUtil.beanListToMap(books, mark).get(0).get("mark"));
		// Map.of is immutable and the converter puts into the map, so the input is copied into a
		// HashMap first.
		assertEquals("x!", MapItemUtil.convertMap(new HashMap<>(Map.of("name", "x")), mark).get("mark"));
		assertEquals("y!", MapItemUtil.convertMapList(Arrays.asList(new HashMap<>(Map.of("name", "y"))), mark).get(0).get("mark"));

		Page<Map> page = MapItemUtil.convertPage(new PageImpl<>(books, PageRequest.of(1, 2), 7), mark);
		// The page number, size and total of 7 carry over from the source page.
		assertEquals(Arrays.asList(1, 2, 7L), Arrays.asList(page.getNumber(), page.getSize(), page.getTotalElements()));
		assertEquals("b!", page.getContent().get(1).get("mark"));
		// convertPageMap returns the page as a map, with the total under both total and
		// totalElements.
		Map pageMap = MapItemUtil.convertPageMap(new PageImpl<>(books, PageRequest.of(1, 2), 7), mark);
		assertEquals(7L, pageMap.get("total"));
		assertEquals(7L, pageMap.get("totalElements"));
		assertEquals(2, ((List) pageMap.get("content")).size());
	}

	@Test
	void labelConvertersFormatInTheDefaultZone() {
		Map<String, Object> data = new HashMap<>();
		data.put("begin", at(2, 1));
		data.put("end", at(2, 3));
		data.put("flag", "TRUE");
		// Each call reads a millisecond value and writes its text under the new key.
		MapItemUtil.convertDate(data, "begin", "date");
		MapItemUtil.convertTime(data, "end", "time");
		MapItemUtil.convertDateTime(data, "begin", "dateTime");
		MapItemUtil.convertBothDateTime(data, "begin", "end", "span");
		// The string TRUE is read as true, which gives the first label.
		new BooleanConverter("flag", "yes", "no", "flagName").convert(data);
		assertEquals("2024-01-02", data.get("date"));
		assertEquals("03:00:00", data.get("time"));
		assertEquals("2024-01-02 01:00:00", data.get("dateTime"));
		// When both ends fall on one day, the date is shown once, followed by the two times.
		assertEquals("2024.01.02 01:00:00 - 03:00:00", data.get("span"));
		assertEquals("yes", data.get("flagName"));
	}

	@Test
	void dateLabelsKeepAnExistingKeyAndSpansOverTwoDaysShowBothDates() {
		Map<String, Object> data = new HashMap<>();
		data.put("begin", at(2, 1));
		data.put("end", at(3, 1));
		// These keys are already filled, so the converters leave them as they are.
		data.put("date", "kept");
		data.put("time", "kept");
		data.put("dateTime", "kept");
		MapItemUtil.convertDate(data, "begin", "date");
		MapItemUtil.convertTime(data, "begin", "time");
		MapItemUtil.convertDateTime(data, "begin", "dateTime");
		MapItemUtil.convertBothDateTime(data, "begin", "end", "span");
		assertEquals(Arrays.asList("kept", "kept", "kept"), Arrays.asList(data.get("date"), data.get("time"), data.get("dateTime")));
		// Ends on different days each get a full date.
		assertEquals("2024.01.02 01:00:00 - 2024.01.03 01:00:00", data.get("span"));
		// span is now set, so this call keeps the earlier text instead of writing a one-day span.
		MapItemUtil.convertBothDateTime(data, "begin", "begin", "span");
		assertEquals("2024.01.02 01:00:00 - 2024.01.03 01:00:00", data.get("span"));
	}
}
