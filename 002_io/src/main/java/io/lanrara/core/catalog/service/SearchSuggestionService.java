package io.lanrara.core.catalog.service;

public interface SearchSuggestionService {

    /**
     * Counts one search for the word; blank words are not counted.
     */
    void hitSearchWord(String word);
}
