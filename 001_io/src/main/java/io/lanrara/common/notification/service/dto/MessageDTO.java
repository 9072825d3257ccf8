/*
 * Holds everything needed to send one notification and is built by chaining. The constructor sets
 * the channel and the site. The with- and add- methods then append recipients, set the alias and
 * endpoint, and fill the template model, each returning the same object. There are no setters.
 */
package io.lanrara.common.notification.service.dto;

import io.lanrara.common.notification.service.type.NotificationType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A message to send: channel, site, recipients, template alias, endpoint type and the template model.
 */
@Getter
public class MessageDTO implements Serializable {

    protected NotificationType notificationType;

    protected Long siteDiscriminator;

    /**
     * Recipients keep the order they were added in, and duplicates are kept. Each recipient
     * carries its own channel, which may differ from the message's.
     */
    protected List<Recipient> recipients = new ArrayList<>();

    protected String templateAlias;

    protected String endpointType;

    protected Map<String, Object> modelMap = new LinkedHashMap<>();

    public MessageDTO(NotificationType notificationType, Long siteDiscriminator) {
        this.notificationType = notificationType;
        this.siteDiscriminator = siteDiscriminator;
    }

    public MessageDTO withRecipient(NotificationType notificationType, String name, String address) {
        recipients.add(new Recipient(notificationType, name, address));
        return this;
    }

    public MessageDTO withTemplateAlias(String templateAlias) {
        this.templateAlias = templateAlias;
        return this;
    }

    public MessageDTO withEndpointType(String endpointType) {
        this.endpointType = endpointType;
        return this;
    }

    public MessageDTO addModelMap(String key, Object value) {
        // A repeated key replaces the earlier value but keeps its first position in the
        // insertion-ordered model.
        modelMap.put(key, value);
        return this;
    }

    @Getter
    @AllArgsConstructor
    public static class Recipient implements Serializable {

        protected NotificationType notificationType;

        protected String name;

        protected String address;
    }
}
