/*
 * Reads a custom entity's rows one page at a time. getListByUrl finds the entity by URL and hands
 * it to getList. getList counts the rows, lets Paging take the total, then reads only the
 * requested slice. getList opens no transaction of its own and runs in its caller's.
 */
package io.lanrara.cms.entity.service;

import io.lanrara.cms.entity.domain.CustomEntity;
import io.lanrara.cms.entity.domain.DataRow;
import io.lanrara.cms.entity.domain.dto.CustomEntityDTO;
import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.web.response.Paging;

import java.util.List;

import javax.annotation.Resource;
import javax.persistence.Query;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCustomEntityService")
public class CustomEntityServiceImpl implements CustomEntityService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    /**
     * Read in a transaction of its own: the handler mapping calls it before any view-scoped session opens.
     */
    @Override
    @Transactional(value = "rcmTransactionManager", readOnly = true)
    @SuppressWarnings("unchecked")
    public CustomEntityDTO getListByUrl(String url, Paging paging) {
        // When several entities match the URL, the first is used; when none does, the answer is
        // null rather than an error.
        List<CustomEntity> entities = em.createNamedQuery("RCM_READ_CUSTOM_ENTITY_BY_URL").setParameter("url", url).getResultList();
        return entities.isEmpty() ? null : getList(entities.get(0), paging);
    }

    /**
     * Newest rows first; a page size of 0 lists every row.
     */
    @Override
    @SuppressWarnings("unchecked")
    public CustomEntityDTO getList(CustomEntity customEntity, Paging paging) {
        // Counting comes first so that paging.init has the total before page and pageSize are read
        // back.
        Long count = (Long) em.createNamedQuery("RCM_COUNT_CUSTOM_ENTITY_DATA_ROWS").setParameter("customEntity", customEntity).getSingleResult();
        paging.init(count.intValue());
        Query query = em.createNamedQuery("RCM_READ_CUSTOM_ENTITY_DATA_ROWS").setParameter("customEntity", customEntity);
        if (paging.getPageSize() > 0) {
            // The offset is (page - 1) * pageSize, so page must be 1 or more. For example, page 3
            // with size 10 reads rows 20 to 29.
            query.setFirstResult((paging.getPage() - 1) * paging.getPageSize()).setMaxResults(paging.getPageSize());
        }
        return new CustomEntityDTO(customEntity, (List<DataRow>) query.getResultList(), paging);
    }
}
