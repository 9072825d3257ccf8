/*
 * Writes the rows and comments of a custom entity found by alias, and each public method runs in
 * one rcmTransactionManager transaction. Every path first resolves the entity with
 * readCustomEntity. It then narrows to a row with readDataRow and to a comment with readSubEntity,
 * and each refuses an id that belongs to another parent. A failed lookup or check throws
 * ErrorTypeException, which becomes an error DTO instead of propagating. Row changes answer a
 * fresh page of rows from CustomEntityService.getList, while comment changes answer the comment
 * itself.
 */
package io.lanrara.cms.entity.service;

import io.lanrara.cms.entity.domain.CustomEntity;
import io.lanrara.cms.entity.domain.DataRow;
import io.lanrara.cms.entity.domain.SubEntity;
import io.lanrara.cms.entity.domain.dto.CustomEntityDTO;
import io.lanrara.cms.entity.domain.dto.SubEntityDTO;
import io.lanrara.cms.entity.service.type.CustomEntityErrorType;
import io.lanrara.common.exception.ErrorTypeException;
import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.web.response.Paging;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCustomEntityFormService")
public class CustomEntityFormServiceImpl implements CustomEntityFormService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Resource(name = "rcmCustomEntityService")
    protected CustomEntityService customEntityService;

    @Override
    @Transactional("rcmTransactionManager")
    public CustomEntityDTO saveDataRow(HttpServletRequest request, HttpServletResponse response, String alias, Long dataRowId, Paging paging) {
        try {
            CustomEntity customEntity = readCustomEntity(alias);
            DataRow dataRow;
            // A null id makes a new row tied to this entity. Any other id must name an existing
            // row of this entity, or DATA_ROW_NOT_FOUND is answered.
            if (dataRowId == null) {
                dataRow = new DataRow();
                dataRow.setCustomEntity(customEntity);
            } else {
                dataRow = readDataRow(customEntity, dataRowId);
            }
            // Only the entity's declared field names are read, so other request parameters are
            // ignored. An absent parameter leaves the stored value as it was, while an empty
            // string is stored as given. For example, with fields title and body and only title=Hi
            // sent, only title changes.
            for (String fieldName : customEntity.getFieldNames()) {
                String value = request.getParameter(fieldName);
                if (value != null) {
                    dataRow.getFieldValues().put(fieldName, value);
                }
            }
            em.save(dataRow, true);
            // Answers the listing rather than the saved row, read in the same transaction after
            // the save. The caller's Paging is passed on and initialised by getList.
            return customEntityService.getList(customEntity, paging);
        } catch (ErrorTypeException e) {
            return new CustomEntityDTO(e.getError());
        }
    }

    @Override
    @Transactional("rcmTransactionManager")
    public CustomEntityDTO removeDataRow(HttpServletRequest request, HttpServletResponse response, String alias, Long dataRowId) {
        try {
            CustomEntity customEntity = readCustomEntity(alias);
            em.remove(readDataRow(customEntity, dataRowId));
            // Flushing sends the delete before getList counts and reads, so the page answered no
            // longer holds the row.
            em.flush();
            // Here the paging is built from the request itself, whereas saveDataRow takes it as an
            // argument.
            return customEntityService.getList(customEntity, new Paging(request));
        } catch (ErrorTypeException e) {
            return new CustomEntityDTO(e.getError());
        }
    }

    @Override
    @Transactional("rcmTransactionManager")
    public SubEntityDTO saveComment(HttpServletRequest request, HttpServletResponse response, String alias, Long dataRowId, Long subEntityId) {
        try {
            DataRow dataRow = readDataRow(readCustomEntity(alias), dataRowId);
            String content = request.getParameter("content");
            // The content is checked after the row lookup but before any change. A null, empty or
            // whitespace-only content answers CONTENT_IS_REQUIRED with nothing written.
            if (StringUtils.isBlank(content)) {
                throw new ErrorTypeException(CustomEntityErrorType.CONTENT_IS_REQUIRED);
            }
            SubEntity subEntity;
            if (subEntityId == null) {
                subEntity = new SubEntity();
                subEntity.setDataRow(dataRow);
                // Adding the comment to the row's collection keeps the loaded row in step with the
                // new comment within this transaction.
                dataRow.getSubEntities().add(subEntity);
            } else {
                subEntity = readSubEntity(dataRow, subEntityId);
            }
            subEntity.setContent(content);
            // The DTO wraps the instance that em.save returns.
            return new SubEntityDTO(em.save(subEntity, true));
        } catch (ErrorTypeException e) {
            return new SubEntityDTO(e.getError());
        }
    }

    @Override
    @Transactional("rcmTransactionManager")
    public SubEntityDTO removeComment(HttpServletRequest request, HttpServletResponse response, String alias, Long dataRowId, Long subEntityId) {
        try {
            // The ids are resolved in turn through entity, row and comment, so a comment id is
            // refused unless it sits on that row of that entity.
            SubEntity subEntity = readSubEntity(readDataRow(readCustomEntity(alias), dataRowId), subEntityId);
            // Taking the comment out of the parent's collection first keeps the loaded row from
            // still listing a deleted comment.
            subEntity.getDataRow().getSubEntities().remove(subEntity);
            em.remove(subEntity);
            return new SubEntityDTO(subEntity);
        } catch (ErrorTypeException e) {
            return new SubEntityDTO(e.getError());
        }
    }

    @SuppressWarnings("unchecked")
    protected CustomEntity readCustomEntity(String alias) throws ErrorTypeException {
        // When several entities share the alias, the first in query order is used.
        List<CustomEntity> entities = em.createNamedQuery("RCM_READ_CUSTOM_ENTITY_BY_ALIAS").setParameter("alias", alias).getResultList();
        if (entities.isEmpty()) {
            throw new ErrorTypeException(CustomEntityErrorType.CUSTOM_ENTITY_NOT_FOUND);
        }
        return entities.get(0);
    }

    /**
     * The row, only when it belongs to the custom entity.
     */
    protected DataRow readDataRow(CustomEntity customEntity, Long dataRowId) throws ErrorTypeException {
        DataRow dataRow = em.find(DataRow.class, dataRowId);
        // Ids are compared rather than instances, and a row of another entity gets the same error
        // as a missing row. For example, row 42 of entity 7, asked for under an alias of entity 3,
        // answers DATA_ROW_NOT_FOUND.
        if (dataRow == null || !dataRow.getCustomEntity().getId().equals(customEntity.getId())) {
            throw new ErrorTypeException(CustomEntityErrorType.DATA_ROW_NOT_FOUND);
        }
        return dataRow;
    }

    /**
     * The comment, only when it is on the row.
     */
    protected SubEntity readSubEntity(DataRow dataRow, Long subEntityId) throws ErrorTypeException {
        SubEntity subEntity = em.find(SubEntity.class, subEntityId);
        // A comment on a different row is refused with the same error as an unknown comment id.
        if (subEntity == null || !subEntity.getDataRow().getId().equals(dataRow.getId())) {
            throw new ErrorTypeException(CustomEntityErrorType.SUB_ENTITY_NOT_FOUND);
        }
        return subEntity;
    }
}
