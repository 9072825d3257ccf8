// Stand-in for the commerce platform's customer offer (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.domain;

import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.common.jpa.domain.template.SoftDelete;

import java.io.Serializable;

import org.dalnovan.profile.core.domain.Customer;

/** An offer given to one customer. */
public interface CustomerOffer extends Serializable, SoftDelete, AvailableDatetime {

    Long getId();

    Customer getCustomer();

    void setCustomer(Customer customer);

    String getMarketingMessage();

    void setMarketingMessage(String marketingMessage);

    Boolean isForced();

    void setForced(Boolean forced);

    String getAliasGroup();

    void setAliasGroup(String aliasGroup);

    AssignableOffer getAssignableOffer();

    void setAssignableOffer(AssignableOffer assignableOffer);
}
