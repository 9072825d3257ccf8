/*
 * Counts searches per word. hitSearchWord looks up the stored word by exact match, creates it when
 * absent and adds one to its count, all in one transaction.
 */
package io.lanrara.core.catalog.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.catalog.domain.SearchWord;
import io.lanrara.core.catalog.domain.SearchWordImpl;

import java.util.List;

import javax.annotation.Resource;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmSearchSuggestionService")
public class SearchSuggestionServiceImpl implements SearchSuggestionService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    @Transactional("rcmTransactionManager")
    public void hitSearchWord(String word) {
        // A null, empty or whitespace-only word is ignored with no query made.
        if (StringUtils.isBlank(word)) {
            return;
        }
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<SearchWord> criteria = builder.createQuery(SearchWord.class);
        Root<SearchWordImpl> root = criteria.from(SearchWordImpl.class);
        // The query is built on SearchWordImpl, the mapped entity, while the results are typed by
        // the SearchWord interface.
        criteria.select(root).where(builder.equal(root.get("word"), word));
        List<SearchWord> words = em.createQuery(criteria).getResultList();

        // A word not yet stored gets a new instance; for a new SearchWordImpl the count goes from
        // 0 to 1, and a word seen twice goes to 3.
        SearchWord searchWord = words.isEmpty() ? em.create(SearchWord.class) : words.get(0);
        searchWord.setWord(word);
        searchWord.setHitCount(searchWord.getHitCount() + 1);
        em.save(searchWord, false);
    }
}
