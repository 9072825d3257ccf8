package io.lanrara.common.jpa.domain.template;

/**
 * An entity with a marketing message and link (columns MARKETING_MESSAGE, MARKETING_LINK).
 */
public interface MarketingMessage {

    String getMarketingMessage();

    void setMarketingMessage(String marketingMessage);

    String getMarketingLink();

    void setMarketingLink(String marketingLink);
}
