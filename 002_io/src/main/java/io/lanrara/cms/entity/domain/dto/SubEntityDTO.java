/*
 * Response holder for one comment on a data row, built from a SubEntity or from an error. The
 * entity constructor takes the id of the owning row from getDataRow, so the comment's row must be
 * set before conversion.
 */
package io.lanrara.cms.entity.domain.dto;

import io.lanrara.cms.entity.domain.SubEntity;
import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.ResponseHolder;

import lombok.Getter;
import lombok.Setter;

/**
 * A comment on a data row, or an error.
 */
@Getter
@Setter
public class SubEntityDTO implements ResponseHolder {

    protected Long id;
    protected Long dataRowId;
    protected String content;
    protected ErrorDTO error;

    public SubEntityDTO(ErrorDTO error) {
        this.error = error;
    }

    public SubEntityDTO(SubEntity subEntity) {
        this.id = subEntity.getId();
        this.dataRowId = subEntity.getDataRow().getId();
        this.content = subEntity.getContent();
    }
}
