/*
 * Looks up the index field for an entity type and property name with a criteria query over the
 * linked field's columns, returning the first match or null when none is found.
 */
package io.lanrara.core.search.service;

import io.lanrara.common.jpa.PlatformEntityManager;

import java.util.List;

import javax.annotation.Resource;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.dalnovan.core.search.domain.FieldEntityType;
import org.dalnovan.core.search.domain.IndexField;
import org.dalnovan.core.search.domain.IndexFieldImpl;
import org.springframework.stereotype.Service;

@Service("rcmIndexFieldService")
public class IndexFieldServiceImpl implements IndexFieldService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public IndexField findIndexField(FieldEntityType entityType, String propertyName) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<IndexField> criteria = builder.createQuery(IndexField.class);
        Root<IndexFieldImpl> root = criteria.from(IndexFieldImpl.class);
        // Matches on the entity type's code string and on the exact property name; a null
        // entityType fails here with a NullPointerException.
        criteria.select(root).where(builder.equal(root.get("field").get("entityType"), entityType.getType()),
                builder.equal(root.get("field").get("propertyName"), propertyName));
        // Fetching at most one row avoids an error on duplicates, but no order is set, so the
        // database decides which duplicate comes back.
        List<IndexField> fields = em.createQuery(criteria).setMaxResults(1).getResultList();
        return fields.isEmpty() ? null : fields.get(0);
    }
}
