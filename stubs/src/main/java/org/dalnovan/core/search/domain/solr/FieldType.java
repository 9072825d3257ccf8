// Stand-in for the commerce platform's search field type (org.dalnovan), written from its callers.
package org.dalnovan.core.search.domain.solr;

import io.lanrara.common.enumeration.EnumType;

/** The type is the suffix of the index field name ("inventory_i"). */
public class FieldType extends EnumType<FieldType> {

    private static final long serialVersionUID = 1L;

    public static final FieldType BOOLEAN = new FieldType("b", "Boolean");
    public static final FieldType DATE = new FieldType("dt", "Date");
    public static final FieldType INT = new FieldType("i", "Integer");

    public static FieldType getInstance(String type) {
        return getInstance(FieldType.class, type);
    }

    public FieldType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
