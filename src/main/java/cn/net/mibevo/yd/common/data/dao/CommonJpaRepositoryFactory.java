/*
 * Supplies Spring Data with a repository factory bean whose repositories are
 * CommonJpaRepositoryImpl instances instead of plain SimpleJpaRepository ones.
 * createRepositoryFactory returns an anonymous JpaRepositoryFactory subclass with two overrides.
 * One builds each repository target from the domain type and entity manager. The other reports the
 * same class as the base class, so the interface's extra methods resolve against it.
 */
package cn.net.mibevo.yd.common.data.dao;

import java.io.Serializable;

import javax.persistence.EntityManager;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.support.JpaRepositoryFactory;
import org.springframework.data.jpa.repository.support.JpaRepositoryFactoryBean;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.data.repository.core.RepositoryInformation;
import org.springframework.data.repository.core.RepositoryMetadata;
import org.springframework.data.repository.core.support.RepositoryFactorySupport;

public class CommonJpaRepositoryFactory<R extends JpaRepository<T, Serializable>, T>
        extends JpaRepositoryFactoryBean<R, T, Serializable> {

    /**
     * Only forwards the repository interface to JpaRepositoryFactoryBean.
     */
    public CommonJpaRepositoryFactory(Class<? extends R> repositoryInterface) {
        super(repositoryInterface);
    }

    /**
     * Creates and initializes a {@link RepositoryFactorySupport} instance.
     *
     * @param entityManager must not be {@literal null}
     * @return new instance of {@link RepositoryFactorySupport}.
     */
    @Override
    protected RepositoryFactorySupport createRepositoryFactory(EntityManager entityManager) {
        return new JpaRepositoryFactory(entityManager) {
            @Override
            protected SimpleJpaRepository<T, Serializable> getTargetRepository(RepositoryInformation information, EntityManager entityManager) {
                // The domain type passed here is what the impl later turns into its table name and
                // native query result mapping.
                return new CommonJpaRepositoryImpl(information.getDomainType()
                        , entityManager, information);
            }

            // This must name the class that getTargetRepository builds, so Spring looks for the
            // extra interface methods on the same type it gets.
            @Override
            protected Class<?> getRepositoryBaseClass(RepositoryMetadata metadata) {
                return CommonJpaRepositoryImpl.class;
            }
        };
    }
}
