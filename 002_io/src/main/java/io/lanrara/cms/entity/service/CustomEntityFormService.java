package io.lanrara.cms.entity.service;

import io.lanrara.cms.entity.domain.dto.CustomEntityDTO;
import io.lanrara.cms.entity.domain.dto.SubEntityDTO;
import io.lanrara.common.web.response.Paging;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Changes the rows and comments of the custom entity with the given alias. Errors come back in the DTO.
 */
public interface CustomEntityFormService {

    /**
     * Adds a row when dataRowId is null, else updates that row, from the request parameters named as
     * the entity's fields; answers the page of rows.
     */
    CustomEntityDTO saveDataRow(HttpServletRequest request, HttpServletResponse response, String alias, Long dataRowId, Paging paging);

    CustomEntityDTO removeDataRow(HttpServletRequest request, HttpServletResponse response, String alias, Long dataRowId);

    /**
     * Adds a comment when subEntityId is null, else updates that comment, from the parameter "content".
     */
    SubEntityDTO saveComment(HttpServletRequest request, HttpServletResponse response, String alias, Long dataRowId, Long subEntityId);

    SubEntityDTO removeComment(HttpServletRequest request, HttpServletResponse response, String alias, Long dataRowId, Long subEntityId);
}
