/*
 * Makes one offer code from a generator's prefix and random upper-case characters, persists it as
 * an OfferCodeImpl of the generator's offer, and records an OfferCodeGeneratorHistory row from the
 * context. Both writes run in one rcmTransactionManager transaction, and the code is returned to
 * the caller.
 */
package io.lanrara.core.offer.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.offer.dao.OfferCodeGeneratorDao;
import io.lanrara.core.offer.domain.OfferCodeGenerator;
import io.lanrara.core.offer.domain.OfferCodeGeneratorHistory;
import io.lanrara.core.offer.domain.dto.OfferCodeGenerateContext;

import javax.annotation.Resource;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.core.offer.domain.OfferCodeImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmOfferCodeGeneratorService")
public class OfferCodeGeneratorServiceImpl implements OfferCodeGeneratorService {

    /**
     * Used when the generator has no code length.
     */
    protected static final int DEFAULT_CODE_LENGTH = 12;

    @Resource(name = "rcmOfferCodeGeneratorDao")
    protected OfferCodeGeneratorDao offerCodeGeneratorDao;

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    /**
     * Refuses a missing generator before writing anything, leaving the caller's transaction (a reward entry) able to commit.
     */
    @Override
    @Transactional(value = "rcmTransactionManager", noRollbackFor = IllegalArgumentException.class)
    public String generate(OfferCodeGenerator generator, OfferCodeGenerateContext context) {
        // Checked before either write, so a refusal persists nothing.
        if (generator == null) {
            throw new IllegalArgumentException("No offer code generator");
        }
        // A null prefix becomes "", so the concatenation below never yields the text "null".
        String prefix = StringUtils.defaultString(generator.getPrefix());
        int length = generator.getCodeLength() == null ? DEFAULT_CODE_LENGTH : generator.getCodeLength();
        // Example: prefix "AB" with length 12 adds 10 random characters, for 12 in all. A prefix
        // as long as the length or longer still gets one character, so the code grows past
        // codeLength. Only the random part is upper-cased, leaving digits and upper-case letters;
        // the prefix is used as given.
        String code = prefix + RandomStringUtils.randomAlphanumeric(Math.max(1, length - prefix.length())).toUpperCase();

        OfferCodeImpl offerCode = new OfferCodeImpl();
        offerCode.setOfferCode(code);
        offerCode.setOffer(generator.getOffer());
        // Persisted through the entity manager, while the history below goes through the DAO.
        em.persist(offerCode);

        // The history stores the same code string, so a code can be traced back to its generator
        // and customer.
        OfferCodeGeneratorHistory history = new OfferCodeGeneratorHistory();
        history.setOfferCodeGenerator(generator);
        history.setCustomer(context.getCustomer());
        history.setOfferCode(code);
        history.setAliasGroup(context.getAliasGroup());
        history.setMarketingMessage(context.getMarketingMessage());
        history.setAvailableAt(context.getAvailableAt());
        history.setAvailableUntil(context.getAvailableUntil());
        offerCodeGeneratorDao.save(history);
        return code;
    }
}
