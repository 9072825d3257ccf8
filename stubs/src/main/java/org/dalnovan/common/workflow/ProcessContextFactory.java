// Stand-in for the commerce platform's workflow process context factory (org.dalnovan), written from its callers.
package org.dalnovan.common.workflow;

/**
 * Makes the context of a workflow run from its seed.
 */
public interface ProcessContextFactory<S, R> {

    ProcessContext<R> createContext(S seedData);
}
