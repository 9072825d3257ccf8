package io.lanrara.core.catalog.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;

/**
 * A searched word and how often it was searched.
 */
public interface SearchWord extends EssentialEntity {

    String getWord();

    void setWord(String word);

    long getHitCount();

    void setHitCount(long hitCount);
}
