// Stand-in for the commerce platform's currency service (org.dalnovan), written from its callers.
package org.dalnovan.common.currency.service;

import org.springframework.stereotype.Service;

@Service("blCurrencyService")
public class CurrencyServiceImpl implements BroadleafCurrencyService {
}
