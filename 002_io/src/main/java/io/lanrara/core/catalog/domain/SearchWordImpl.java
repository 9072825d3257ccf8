/*
 * A JPA entity in T_SEARCH_WORD, one row per distinct word with the number of times it was
 * searched. Its id comes from the generator named SearchWord in column WORD_ID.
 */
package io.lanrara.core.catalog.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "T_SEARCH_WORD")
public class SearchWordImpl implements SearchWord {

    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "SearchWord", columnName = "WORD_ID")
    protected Long id;

    /**
     * The unique column allows at most one row per word, and hitSearchWord uses the first match.
     */
    @Column(name = "WORD", unique = true)
    @Description(name = "검색어")
    protected String word;

    /**
     * Being a primitive long, it starts at 0 on a new instance.
     */
    @Column(name = "HIT_COUNT")
    @Description(name = "검색 횟수")
    protected long hitCount;
}
