/*
 * Extension contract for reading offer codes: a handler puts into the holder a Query that looks up
 * a code, given a date-validation flag and an alias group, and returns an extension status.
 */
package org.dalnovan.core.offer.dao;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

public interface OfferCodeDaoExtensionHandler extends ExtensionHandler {

    public ExtensionResultStatusType createReadOfferCodeByCodeQuery(EntityManager em, ExtensionResultHolder<Query> qh,
            String code, boolean validateDate, String aliasGroup);

}
