package io.lanrara.core.search.service;

import org.dalnovan.core.search.domain.FieldEntityType;
import org.dalnovan.core.search.domain.IndexField;

public interface IndexFieldService {

    /**
     * The index field of the entity type's property, or null when the property is not indexed.
     */
    IndexField findIndexField(FieldEntityType entityType, String propertyName);
}
