/*
 * Starts the example Spring Boot application with repositories built by
 * CommonJpaRepositoryFactory, so BookRepository gains the common methods. main saves one Book per
 * command-line argument through an EntityService. It then prints, turned into maps, what
 * findByName, findByWhere and findPageByWhere return. The tests start this same application.
 */
package cn.net.mibevo.yd.common.example;

import java.util.Arrays;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import cn.net.mibevo.yd.common.data.dao.CommonJpaRepositoryFactory;
import cn.net.mibevo.yd.common.data.dao.SqlHelper;
import cn.net.mibevo.yd.common.data.dao.SqlItem;
import cn.net.mibevo.yd.common.data.service.EntityService;
import cn.net.mibevo.yd.common.utils.MapItemUtil;
import cn.net.mibevo.yd.common.utils.SpringContextTool;

/**
 * Example: inserts one book per argument, then reads them back through the library.
 */
@SpringBootApplication
@EnableJpaRepositories(repositoryFactoryBeanClass = CommonJpaRepositoryFactory.class)
public class ExampleApplication {

	/**
	 * Spring calls this constructor while building the context, so SpringContextTool holds the
	 * context before main's code runs.
	 */
	public ExampleApplication(ApplicationContext context) {
		SpringContextTool.setApplicationContext(context);
	}

	public static void main(String[] args) {
		// Try-with-resources closes the context once printing ends or main returns early.
		try (ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class, args)) {
			EntityService<BookRepository, Book, Long> service = new EntityService<>();
			service.setEntityDao(context.getBean(BookRepository.class));
			for (String name : args) {
				Book book = new Book();
				book.setName(name);
				service.insert(book);
			}
			// Stops here when there are no arguments, because the queries below read args[0].
			if (args.length == 0) {
				return;
			}
			System.out.println("findByName(" + args[0] + "): " + MapItemUtil.convertList(service.getEntityDao().findByName(args[0])));

			// The where fragment matches all given names in id order, and its text and parameters
			// are passed unchanged to both queries.
			SqlItem where = SqlHelper.instance().whereIn("name", Arrays.asList(args)).whereGroupOrder("order by id").getWhereItem();
			System.out.println("findByWhere(" + where.getSqlText() + "): " + MapItemUtil.convertList(service.getEntityDao().findByWhere(where.getSqlText(), where.getParams())));
			System.out.println("findPageByWhere, first page of 2: " + MapItemUtil.convertList(service.getEntityDao().findPageByWhere(PageRequest.of(0, 2), where.getSqlText(), where.getParams()).getContent()));
		}
	}
}
