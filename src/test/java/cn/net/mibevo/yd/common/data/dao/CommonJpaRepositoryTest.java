/*
 * Runs the repository built by CommonJpaRepositoryFactory against the configured database through
 * the example Spring Boot application. The tests cover where-fragment queries, paging, SQL insert,
 * update and delete, table truncation and dropping, JPARowMapper and the EntityService built on
 * top. fill rebuilds the same five books a to e with statuses 1 to 5 before each test, so
 * assertions can name rows by letter and count on five rows. Ids come from the database, so tests
 * compare against the saved books' ids instead of fixed numbers.
 */
package cn.net.mibevo.yd.common.data.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.Entity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.dao.DataAccessException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;

import cn.net.mibevo.yd.common.data.service.EntityService;
import cn.net.mibevo.yd.common.example.Book;
import cn.net.mibevo.yd.common.example.BookRepository;
import cn.net.mibevo.yd.common.example.ExampleApplication;
import cn.net.mibevo.yd.common.utils.MapItemUtil;
import cn.net.mibevo.yd.common.utils.convert.EntityServiceColumnConverter;

@SpringBootTest(classes = ExampleApplication.class)
class CommonJpaRepositoryTest {

	@Autowired
	BookRepository repository;
	@Autowired
	JdbcTemplate jdbcTemplate;

	List<Book> books;

	@BeforeEach
	void fill() {
		// Clearing first keeps every test at exactly five rows, whatever an earlier test inserted,
		// truncated or hid.
		repository.deleteAllInBatch();
		books = Arrays.asList(book("a", 1), book("b", 2), book("c", 3), book("d", 4), book("e", 5));
	}

	Book book(String name, int status) {
		Book book = new Book();
		book.setName(name);
		book.setStatus(status);
		// Saves through the repository's insert and keeps the returned entity, whose id the tests
		// compare against.
		return repository.insert(book);
	}

	static List<String> names(List<Book> books) {
		return books.stream().map(Book::getName).collect(Collectors.toList());
	}

	@Test
	void commonMethodsOnFactoryBuiltRepository() {
		assertEquals(Book.class, repository.getEntityClass());
		assertEquals(books.get(1).getId(), repository.findByName("b").get(0).getId());
		// findByIds takes the ids as varargs, and the test expects rows a and c in that order.
		assertEquals(Arrays.asList("a", "c"), names(repository.findByIds(books.get(0).getId(), books.get(2).getId())));
	}

	@Test
	void entitiesByWhere() {
		// Three rows match (c, d, e), and the test expects getByWhere to give the first in id
		// order; when nothing matches it gives null.
		assertEquals("c", repository.getByWhere("status>? order by id", 2).getName());
		assertNull(repository.getByWhere("name=?", "x"));
		assertEquals(Arrays.asList("b", "d"), names(repository.findByWhere("status in (?,?) order by id", 2, 4)));
	}

	@Test
	void mapsColumnAndValueByWhere() {
		// The first argument is the select list, and keys come back under the column names; status
		// is read through Number because the numeric type is not fixed here.
		Map map = repository.getMapByWhere("name, status", "name=?", "b");
		assertEquals("b", map.get("name"));
		assertEquals(2, ((Number) map.get("status")).intValue());
		assertEquals(Arrays.asList("d", "e"), repository.findMapByWhere("name", "status>? order by id", 3).stream().map(m -> m.get("name")).collect(Collectors.toList()));
		assertEquals(Arrays.asList("a", "b"), repository.findColumnListByWhere(String.class, "name", "status<? order by id", 3));
		// Any select expression works: status>=3 covers c, d and e, so count(*) is 3.
		assertEquals(3L, ((Number) repository.getResponseValueByWhere("count(*)", "status>=?", 3)).longValue());
	}

	@Test
	void pagesStartAtPageTimesSizeAndCountAllRows() {
		// Page 1 of size 2 skips 1*2 = 2 rows and returns c and d, while the total still counts
		// all five matches.
		Page<Book> page = repository.findPageByWhere(PageRequest.of(1, 2), "status>? order by id", 0);
		assertEquals(Arrays.asList("c", "d"), names(page.getContent()));
		assertEquals(5, page.getTotalElements());
		// Page 2 starts at row 4, where only e is left, so the content is shorter than the page
		// size.
		Page<Map> maps = repository.findPageMapByWhere(PageRequest.of(2, 2), "name", "status>? order by id", 0);
		assertEquals("e", maps.getContent().get(0).get("name"));
		assertEquals(1, maps.getContent().size());
		assertEquals(5, maps.getTotalElements());
	}

	@Test
	void insertUpdateDeleteBySql() {
		// The column list and value template go into the INSERT as written, so hidden and the two
		// time columns are given as literals and only the two ? marks take parameters.
		assertEquals(1, repository.insertSql("name, status, hidden, createtime, updatetime", "?, ?, false, 0, 0", "f", 6));
		// Parameters bind in text order: 9 goes to status, then a and f go to the IN list, so two
		// rows change.
		assertEquals(2, repository.updateByWhere("status=?", "name in (?,?)", 9, "a", "f"));
		assertEquals(Arrays.asList("a", "f"), names(repository.findByWhere("status=? order by id", 9)));
		assertEquals(2, repository.delectByWhere("status=?", 9));
		// Six rows after the insert, minus the two deleted, leaves four.
		assertEquals(4, repository.count());
	}

	/**
	 * Exists only so dropTable has a class whose lower-cased simple name, scratch, names the table
	 * created below.
	 */
	@Entity
	static class Scratch {
	}

	@Test
	void truncateAndDropReachTheLowerCasedTable() {
		repository.truncateTable(Book.class);
		assertEquals(0, repository.count());
		// The table is created by hand first so the drop has something to remove; the count query
		// then looks for it in the current schema.
		jdbcTemplate.execute("create or replace table scratch (id bigint)");
		repository.dropTable(Scratch.class);
		assertEquals(0, jdbcTemplate.queryForObject("select count(*) from information_schema.tables where table_schema=database() and table_name=?", Integer.class, "scratch"));
	}

	@Test
	void insertPersistsAndUpdateMerges() {
		Book copy = new Book();
		copy.setId(books.get(0).getId());
		copy.setName("z");
		// The copy carries only the id and a new name; update returns the merged entity, and the
		// stored row shows the new name.
		Book merged = repository.update(copy);
		assertEquals("z", merged.getName());
		assertEquals("z", repository.findById(books.get(0).getId()).get().getName());
		// The other rows are left as they were.
		assertEquals(books.get(4).getId(), repository.findByName("e").get(0).getId());
	}

	@Test
	void rowMapperFillsFieldsWithColumnsAndSkipsTheRest() {
		// The mapper fills each Book field whose name matches a selected column; id is not
		// selected, so it stays null.
		List<Book> rows = jdbcTemplate.query("select name, status from book order by id", new JPARowMapper<>(Book.class));
		assertEquals(Arrays.asList("a", "b", "c", "d", "e"), names(rows));
		assertEquals(5, rows.get(4).getStatus());
		assertNull(rows.get(0).getId());
		JPARowMapper<Book> mapper = new JPARowMapper<>(Book.class);
		// The alias decides the field: count(*) named status lands in status as 5. The same mapper
		// instance serves several queries.
		assertEquals(5, jdbcTemplate.queryForObject("select count(*) status from book", mapper).getStatus());
		// A null column does not stop the row from mapping, and name is still filled.
		assertEquals("n", jdbcTemplate.queryForObject("select 'n' name, null status", mapper).getName());
		// A value that cannot become an int makes the query fail with a Spring
		// DataAccessException.
		assertThrows(DataAccessException.class, () -> jdbcTemplate.query("select 'abc' status", mapper));
	}

	@Test
	void entityServiceFindsUpdatesAndReportsMissingRows() {
		EntityService<BookRepository, Book, Long> service = new EntityService<>();
		// The service does all its work through the repository set here.
		service.setEntityDao(repository);
		Long id = books.get(1).getId();
		assertEquals("b", service.getById(id).getName());
		assertEquals("b", service.getFieldValueById(id, "name", "none"));
		assertEquals(1, service.setStatusById(id, 7));
		assertEquals(7, service.getById(id).getStatus());
		// deleteWithLogic only sets hidden, so the row stays and count remains 5.
		assertEquals(1, service.deleteWithLogic(id));
		assertEquals(true, service.getById(id).isHidden());
		assertEquals(5, service.count());

		// For a missing id the service gives null, the supplied default, or -1 instead of
		// throwing.
		assertNull(service.getById(-1L));
		assertEquals("none", service.getFieldValueById(-1L, "name", "none"));
		assertEquals(-1, service.setStatusById(-1L, 7));
		assertEquals(-1, service.deleteWithLogic(-1L));
	}

	@Test
	void entityServiceColumnConverterAddsTheLookedUpName() {
		EntityService<BookRepository, Book, Long> service = new EntityService<>();
		service.setEntityDao(repository);
		Map<String, Object> found = new HashMap<>();
		found.put("bookId", books.get(2).getId());
		Map<String, Object> missing = new HashMap<>();
		missing.put("bookId", -1L);
		// The converter looks up each map's bookId through the service and puts the found book's
		// name under bookName.
		List<Map> maps = MapItemUtil.convertMapList(Arrays.asList(found, missing), new EntityServiceColumnConverter(service, "bookId", "name", "bookName"));
		assertEquals("c", maps.get(0).get("bookName"));
		// No book has id -1, so that map keeps only its bookId key.
		assertEquals(1, maps.get(1).size());
	}
}
