/*
 * Gives Book the shared CommonJpaRepository methods with Long ids.
 */
package cn.net.mibevo.yd.common.example;

import cn.net.mibevo.yd.common.data.dao.CommonJpaRepository;

public interface BookRepository extends CommonJpaRepository<Book, Long> {
}
