package io.lanrara.common.util.dto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Builders of text from parts.
 */
public class AppendStringSource {

    /**
     * Trims each part and joins them with the split code; blank parts are left out unless
     * {@code appendBlank}. {@code new TrimAndAppend(" a ", false, "", "b").splitCode(" ")} gives "a b".
     */
    public static class TrimAndAppend {

        protected final List<String> parts = new ArrayList<>();
        protected String splitCode = "";

        public TrimAndAppend(String first, boolean appendBlank, String... others) {
            add(first, appendBlank);
            for (String other : others) {
                add(other, appendBlank);
            }
        }

        protected void add(String part, boolean appendBlank) {
            String trimmed = StringUtils.trimToEmpty(part);
            if (appendBlank || !trimmed.isEmpty()) {
                parts.add(trimmed);
            }
        }

        public TrimAndAppend splitCode(String splitCode) {
            this.splitCode = splitCode;
            return this;
        }

        @Override
        public String toString() {
            return String.join(splitCode, parts);
        }
    }
}
