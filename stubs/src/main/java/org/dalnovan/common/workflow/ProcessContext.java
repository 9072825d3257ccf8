// Stand-in for the commerce platform's workflow process context (org.dalnovan), written from its callers.
package org.dalnovan.common.workflow;

/**
 * What the activities of one workflow run share: the seed data.
 */
public class ProcessContext<T> {

    protected T seedData;

    public ProcessContext(T seedData) {
        this.seedData = seedData;
    }

    public T getSeedData() {
        return seedData;
    }
}
