// Stand-in for the commerce platform's currency service (org.dalnovan), written from its callers.
package org.dalnovan.common.currency.service;

public interface BroadleafCurrencyService {
}
