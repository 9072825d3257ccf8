/*
 * Response holder for a custom entity with one page of its rows, or for an error. The entity
 * constructor copies the entity's fields and turns each DataRow into a DataRowDTO, which in turn
 * turns the row's comments into SubEntityDTO objects.
 */
package io.lanrara.cms.entity.domain.dto;

import io.lanrara.cms.entity.domain.CustomEntity;
import io.lanrara.cms.entity.domain.DataRow;
import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.Paging;
import io.lanrara.common.web.response.ResponseHolder;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

/**
 * A custom entity with one page of its data rows, or an error.
 */
@Getter
@Setter
public class CustomEntityDTO implements ResponseHolder {

    protected Long id;
    protected String name;
    protected String url;
    protected String alias;
    protected String templatePath;
    protected List<String> fieldNames;
    protected List<DataRowDTO> dataRows;
    protected Paging paging;
    protected ErrorDTO error;

    /**
     * The error form leaves every entity field null.
     */
    public CustomEntityDTO(ErrorDTO error) {
        this.error = error;
    }

    public CustomEntityDTO(CustomEntity entity, List<DataRow> dataRows, Paging paging) {
        this.id = entity.getId();
        this.name = entity.getName();
        this.url = entity.getUrl();
        this.alias = entity.getAlias();
        this.templatePath = entity.getTemplatePath();
        // List.copyOf gives an unmodifiable copy and throws on a null element.
        this.fieldNames = List.copyOf(entity.getFieldNames());
        // Rows keep the order in which the caller passed them.
        this.dataRows = dataRows.stream().map(DataRowDTO::new).collect(Collectors.toList());
        this.paging = paging;
    }

    @Getter
    public static class DataRowDTO {

        protected Long id;
        protected Map<String, String> fieldValues;
        protected List<SubEntityDTO> comments;

        public DataRowDTO(DataRow dataRow) {
            this.id = dataRow.getId();
            // Map.copyOf is unmodifiable, throws on a null key or value, and does not keep the
            // row's LinkedHashMap order.
            this.fieldValues = Map.copyOf(dataRow.getFieldValues());
            // The comments collection is lazy by default, so it must be read while the persistence
            // context is still open.
            this.comments = dataRow.getSubEntities().stream().map(SubEntityDTO::new).collect(Collectors.toList());
        }
    }
}
