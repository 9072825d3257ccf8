// Stand-in for the commerce platform's admin main entity (org.dalnovan), written from its callers.
package org.dalnovan.common.admin.domain;

public interface AdminMainEntity {

    String getMainEntityName();
}
