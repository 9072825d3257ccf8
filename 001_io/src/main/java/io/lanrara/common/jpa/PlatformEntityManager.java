package io.lanrara.common.jpa;

import java.lang.reflect.Modifier;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.metamodel.EntityType;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

/**
 * The project's entity manager: the shared JPA EntityManager plus {@link #create(Class)},
 * {@link #save(Object, boolean)} and {@link #getVersionCode(Class)}.
 */
@Component("platformEntityManager")
public class PlatformEntityManager {

    @PersistenceContext
    protected EntityManager em;

    /**
     * A new instance of the entity class, or of the most general concrete entity that implements the
     * given interface (InquiryImpl for Inquiry).
     */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> type) {
        List<Class<?>> candidates = em.getMetamodel().getEntities().stream()
                .map(EntityType::getJavaType)
                .filter(c -> type.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers()))
                .collect(Collectors.toList());
        Class<?> entityClass = candidates.stream()
                .filter(c -> candidates.stream().noneMatch(other -> other != c && other.isAssignableFrom(c)))
                .min(Comparator.comparing(Class::getName))
                .orElseThrow(() -> new IllegalArgumentException("No entity implements " + type.getName()));
        return (T) BeanUtils.instantiateClass(entityClass);
    }

    /**
     * Persists a new entity (no id yet) or merges a known one, flushes when asked, and returns the
     * managed entity.
     */
    public <T> T save(T entity, boolean flush) {
        T saved;
        if (em.contains(entity)) {
            saved = entity;
        } else if (em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity) == null) {
            em.persist(entity);
            saved = entity;
        } else {
            saved = em.merge(entity);
        }
        if (flush) {
            em.flush();
        }
        return saved;
    }

    /**
     * A code that changes when rows of the entity's table are added or removed: the row count and the
     * highest id.
     */
    public String getVersionCode(Class<?> entityClass) {
        EntityType<?> entity = em.getMetamodel().entity(entityClass);
        String id = entity.getId(entity.getIdType().getJavaType()).getName();
        Object[] result = em.createQuery("select count(e), max(e." + id + ") from " + entity.getName() + " e", Object[].class)
                .getSingleResult();
        return result[0] + "-" + result[1];
    }

    public <T> T find(Class<T> entityClass, Object primaryKey) {
        return em.find(entityClass, primaryKey);
    }

    public void persist(Object entity) {
        em.persist(entity);
    }

    public <T> T merge(T entity) {
        return em.merge(entity);
    }

    public void remove(Object entity) {
        em.remove(entity);
    }

    public void refresh(Object entity) {
        em.refresh(entity);
    }

    public boolean contains(Object entity) {
        return em.contains(entity);
    }

    public void flush() {
        em.flush();
    }

    public CriteriaBuilder getCriteriaBuilder() {
        return em.getCriteriaBuilder();
    }

    public <T> TypedQuery<T> createQuery(CriteriaQuery<T> criteriaQuery) {
        return em.createQuery(criteriaQuery);
    }

    public Query createNamedQuery(String name) {
        return em.createNamedQuery(name);
    }

    public Query createNativeQuery(String sql) {
        return em.createNativeQuery(sql);
    }
}
