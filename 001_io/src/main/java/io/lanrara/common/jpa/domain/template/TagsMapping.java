package io.lanrara.common.jpa.domain.template;

/**
 * An entity with tags, kept as one text (column TAGS).
 */
public interface TagsMapping {

    String getTags();

    void setTags(String tags);
}
