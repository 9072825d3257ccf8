package io.lanrara.common.web.response;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A search condition on one field: its name, the operator (such as "equal") and the values.
 */
@Getter
@AllArgsConstructor
public class SearchField implements Serializable {

    protected String name;

    protected String operator;

    protected String[] values;

    /**
     * The first value, or null.
     */
    public String getValue() {
        return values == null || values.length == 0 ? null : values[0];
    }
}
