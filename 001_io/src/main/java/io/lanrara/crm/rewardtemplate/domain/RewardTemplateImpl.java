/*
 * JPA entity for a reward template: an aliased bundle of rewards with an image, a notice message
 * and free string attributes, plus the histories of the times it rewarded customers. The template
 * type is stored as its string code. The two hand-written accessors at the end convert that code
 * to and from RewardTemplateType through EnumTypeUtil, and they take the place of the Lombok
 * accessors for that field.
 */
package io.lanrara.crm.rewardtemplate.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardImpl;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.AttributeOverride;
import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.MapKeyColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.media.domain.MediaImpl;

@Entity
@Table(name = "t_reward_template")
@Getter
@Setter
public class RewardTemplateImpl implements RewardTemplate {

    @Id
    @IdGenerator(value = "RewardTemplate", columnName = "REWARD_TEMPLATE_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    /**
     * The alias is unique because RewardTemplateProcessServiceImpl finds the template for an event
     * by alias alone, so two templates cannot share one.
     */
    @Column(name = "ALIAS", unique = true)
    protected String alias;

    @Column(name = "REWARD_TEMPLATE_TYPE")
    protected String rewardTemplateType;

    @Column(name = "NOTICE_MESSAGE")
    protected String noticeMessage;

    @Embedded
    @AttributeOverride(name = "url", column = @Column(name = "IMAGE_URL"))
    protected MediaImpl image;

    /**
     * Attributes sit in their own table keyed by ATTRIBUTE_NAME, so each name holds a single value
     * per template.
     */
    @ElementCollection
    @CollectionTable(name = "t_reward_template_attribute", joinColumns = @JoinColumn(name = "REWARD_TEMPLATE_ID"))
    @MapKeyColumn(name = "ATTRIBUTE_NAME")
    @Column(name = "ATTRIBUTE_VALUE")
    protected Map<String, String> attributes = new HashMap<>();

    /**
     * Rewards are shared with other templates through the join table. SEQUENCE keeps the list
     * order, and processReward queues the rewards in that order.
     */
    @ManyToMany(targetEntity = RewardImpl.class)
    @JoinTable(name = "t_reward_template_reward_xref", joinColumns = @JoinColumn(name = "REWARD_TEMPLATE_ID"),
            inverseJoinColumns = @JoinColumn(name = "REWARD_ID"))
    @OrderColumn(name = "SEQUENCE")
    protected List<Reward> rewards = new ArrayList<>();

    /**
     * Adding a history to this list and then saving persists it through the cascade. Removing a
     * history from the list deletes it.
     */
    @OneToMany(mappedBy = "rewardTemplate", targetEntity = RewardTemplateHistoryImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    protected List<RewardTemplateHistory> rewardTemplateHistories = new ArrayList<>();

    @Override
    public RewardTemplateType getRewardTemplateType() {
        // Converts the stored code back into its RewardTemplateType constant.
        return EnumTypeUtil.getEnumType(RewardTemplateType.class, rewardTemplateType);
    }

    public void setRewardTemplateType(RewardTemplateType rewardTemplateType) {
        // Stores only the code of the given type.
        this.rewardTemplateType = EnumTypeUtil.getType(rewardTemplateType);
    }
}
