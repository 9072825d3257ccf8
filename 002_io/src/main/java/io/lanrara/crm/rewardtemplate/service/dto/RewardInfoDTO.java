/*
 * Holds the view of one reward template history: template fields, attributes and a list of reward
 * results, together with a total and a usable count. addRewardResult keeps the counts up to date
 * one result at a time, and withRewardResults recomputes them for a whole list. Only
 * RewardResultOfferDTO results whose usable flag is true add to usableCount. Credit results
 * therefore count toward the total but never toward the usable count.
 */
package io.lanrara.crm.rewardtemplate.service.dto;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

public class RewardInfoDTO implements Serializable {
    protected Long id;

    protected String rewardTemplateType;

    protected String name;

    protected String alias;

    protected String noticeMessage;

    protected String logoImageUrl;

    protected LocalDateTime createdAt;

    /**
     * Expected to equal the size of rewardResults. addRewardResult checks this before it adds.
     */
    protected Integer totalCount = 0;

    protected Integer usableCount = 0;

    protected List<RewardResultDTO> rewardResults = new ArrayList<>();

    protected Map<String, String> attributes = new HashMap<>();

    public RewardInfoDTO(
            String rewardTemplateType,
            Long id,
            String name,
            String alias,
            String noticeMessage,
            String logoImageUrl,
            LocalDateTime createdAt
    ) {
        this.rewardTemplateType = rewardTemplateType;
        this.id = id;
        this.name = name;
        this.alias = alias;
        this.noticeMessage = noticeMessage;
        this.logoImageUrl = logoImageUrl;
        this.createdAt = createdAt;
    }

    public RewardInfoDTO addAttribute(String key, String value) {
        this.attributes.put(key,value);
        return this;
    }

    /**
     * Stores the caller's map itself, so later addAttribute calls write into that map.
     */
    public RewardInfoDTO withAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
        return this;
    }

    /**
     * A non-empty list is adopted as is and its counts are recomputed. A null or empty list resets
     * to a fresh list and zero counts.
     */
    public RewardInfoDTO withRewardResults(List<RewardResultDTO> rewardResults) {
        if (CollectionUtils.isNotEmpty(rewardResults)) {
            this.rewardResults = rewardResults;
            refineCountValue(rewardResults);
        } else {
            this.rewardResults = new ArrayList<>();
            this.totalCount = 0;
            this.usableCount = 0;
        }
        return this;
    }

    /**
     * Example: three results, two of them offers of which one is usable, plus one credit, give a
     * total of 3 and a usable count of 1.
     */
    private void refineCountValue(List<RewardResultDTO> rewardResults) {
        this.totalCount = rewardResults.size();
        this.usableCount = 0;
        rewardResults.stream().forEach( it -> {
            if (it instanceof RewardResultOfferDTO) {
                if (((RewardResultOfferDTO) it).getUsable()) {
                    this.usableCount++;
                }
            }
        });
    }

    public RewardInfoDTO addRewardResult(RewardResultDTO result) {
        // The list can be changed through getRewardResults. Example: a size of 2 with a total of 1
        // is first recounted to 2, then incremented to 3 with the new result.
        if (this.totalCount != rewardResults.size()) {
            refineCountValue(rewardResults);
        }

        this.totalCount++;
        this.rewardResults.add(result);

        if (result instanceof RewardResultOfferDTO) {
            if (((RewardResultOfferDTO) result).getUsable()) {
                this.usableCount++;
            }
        }

        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RewardInfoDTO that = (RewardInfoDTO) o;
        return id.equals(that.id) &&
                rewardTemplateType.equals(that.rewardTemplateType) &&
                name.equals(that.name) &&
                alias.equals(that.alias) &&
                createdAt.equals(that.createdAt);
    }

    @Override
    public int hashCode() {

        return Objects.hash(id, rewardTemplateType, name, alias, createdAt);
    }

    public Long getId() {
        return id;
    }

    public String getRewardTemplateType() {
        return rewardTemplateType;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getNoticeMessage() {
        return noticeMessage;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public LocalDateTime getCreatedAt() {
        return createdAt;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public Integer getUsableCount() {
        return usableCount;
    }

    public List<RewardResultDTO> getRewardResults() {
        return rewardResults;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
