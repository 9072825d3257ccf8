// Stand-in for the commerce platform's indexable catalog item (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.domain;

/** A catalog item the search index takes in. */
public interface Indexable {
}
