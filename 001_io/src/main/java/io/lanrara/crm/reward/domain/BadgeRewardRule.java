/*
 * Defines a serializable, creation-audited badge reward rule that adds a Long id to SimpleRule.
 */
package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.template.AuditCreated;

import java.io.Serializable;

import org.dalnovan.common.rule.SimpleRule;

public interface BadgeRewardRule extends Serializable, AuditCreated, SimpleRule {
    public Long getId();
    public void setId(Long id);
}
