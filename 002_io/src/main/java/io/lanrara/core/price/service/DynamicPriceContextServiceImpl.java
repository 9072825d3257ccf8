/*
 * Finds the dynamic prices that apply to a map of considerations. It loads active, unarchived
 * prices whose availability window contains the current time, in priority order, and keeps those
 * whose rules all evaluate true as MVEL expressions against the considerations. For each kept
 * price, it also keeps the modifiers whose own rules hold. Compiled expressions are cached in a
 * shared concurrent map keyed by rule text, so a distinct rule is compiled once per service
 * instance.
 */
package io.lanrara.core.price.service;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import io.lanrara.core.price.domain.DynamicPrice;
import io.lanrara.core.price.domain.DynamicPriceModifier;
import io.lanrara.core.price.domain.DynamicPriceRuleXref;
import io.lanrara.core.price.service.dto.DynamicPriceDTO;
import io.lanrara.core.price.service.dto.DynamicPriceModifierDTO;
import org.apache.commons.lang3.StringUtils;
import org.mvel2.MVEL;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmDynamicPriceContextService")
public class DynamicPriceContextServiceImpl implements DynamicPriceContextService {

    @PersistenceContext
    protected EntityManager em;

    /**
     * Keyed by the exact rule text and only added to here; it is a concurrent map because the
     * service bean is shared across threads.
     */
    protected final Map<String, Serializable> compiledRules = new ConcurrentHashMap<>();

    @Override
    @Transactional(value = "rcmTransactionManager", readOnly = true)
    public List<DynamicPriceDTO> getAdjustableDynamicPriceDTOs(Map<String, Object> considerations) {
        LocalDateTime now = LocalDateTime.now();
        // The window is half-open: availableAt is inclusive, availableUntil is exclusive and a
        // null bound is open, so a price ending at 10:00 no longer appears at 10:00.
        List<DynamicPrice> prices = em.createQuery("SELECT p FROM DynamicPriceImpl p WHERE p.active = true AND p.archived = false"
                        + " AND (p.availableAt IS NULL OR p.availableAt <= :now) AND (p.availableUntil IS NULL OR p.availableUntil > :now)"
                        + " ORDER BY p.priority", DynamicPrice.class)
                .setParameter("now", now)
                .getResultList();
        List<DynamicPriceDTO> result = new ArrayList<>();
        for (DynamicPrice price : prices) {
            // Rules are gathered by xref key, so if two xrefs share a key, only the last one read
            // is kept.
            Map<String, String> rules = new HashMap<>();
            for (DynamicPriceRuleXref xref : price.getDynamicPriceRuleXrefs().values()) {
                rules.put(xref.getKey(), xref.getDynamicPriceRule().getMatchRule());
            }
            if (!matches(rules, considerations)) {
                continue;
            }
            DynamicPriceDTO dto = new DynamicPriceDTO(price.getId(), price.getProhibitAdditionalDiscount(), null, price.getName(),
                    price.getMarketingMessage());
            for (DynamicPriceModifier modifier : price.getDynamicPriceModifiers()) {
                // A modifier with no rules, or only blank ones, always matches.
                if (matches(modifier.getRuleExpressions(), considerations)) {
                    dto.addModifier(new DynamicPriceModifierDTO(modifier.getId(), modifier.getName(), modifier.getModifierType(),
                            modifier.getModifierValue(), modifier.getCombineOthers(), modifier.getUseSalePrice()));
                }
            }
            // A price is kept even when none of its modifiers match.
            result.add(dto);
        }
        return result;
    }

    /**
     * Every non-blank rule must evaluate to true; a rule that fails to evaluate does not match.
     */
    protected boolean matches(Map<String, String> rules, Map<String, Object> considerations) {
        for (String rule : rules.values()) {
            if (StringUtils.isBlank(rule)) {
                continue;
            }
            try {
                // Each evaluation gets a fresh copy of the considerations, so a rule that assigns
                // variables cannot change the caller's map or affect later rules.
                Object value = MVEL.executeExpression(compiledRules.computeIfAbsent(rule, MVEL::compileExpression), new HashMap<>(considerations));
                // Only Boolean.TRUE passes; a null or non-boolean result fails the whole rule set.
                if (!Boolean.TRUE.equals(value)) {
                    return false;
                }
            } catch (RuntimeException e) {
                return false;
            }
        }
        // An empty or all-blank rule map matches.
        return true;
    }
}
