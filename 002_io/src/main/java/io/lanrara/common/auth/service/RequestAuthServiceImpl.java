/*
 * Makes password-change requests and finds them again by token. requestPasswordChangeUrl stores a
 * RequestAuth with a fresh token and then notifies the target with a link built from the
 * configured prefix and that token. findRequestAuthByUrl matches site, auth type and token and
 * answers the record whatever its age. The validity minutes are only exposed through
 * getTimeToUseEncodedUrl.
 */
package io.lanrara.common.auth.service;

import io.lanrara.common.auth.domain.RequestAuth;
import io.lanrara.common.auth.service.type.AuthType;
import io.lanrara.common.notification.service.NotifyService;
import io.lanrara.common.notification.service.dto.MessageDTO;
import io.lanrara.common.notification.service.type.NotificationType;
import io.lanrara.common.site.service.type.SiteType;

import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmRequestAuthService")
public class RequestAuthServiceImpl implements RequestAuthService {

    /**
     * The alias of the notification template used for the message.
     */
    public static final String PASSWORD_CHANGE_URL_TEMPLATE = "PASSWORD_CHANGE_URL";

    @PersistenceContext
    protected EntityManager em;

    @Resource(name = "rcmNotifyService")
    protected NotifyService notifyService;

    /**
     * Defaults to 30 minutes when the property is unset.
     */
    @Value("${platform.config.site.account.password.change.url.minutes:30}")
    protected long timeToUseEncodedUrl;

    /**
     * The link is this prefix followed by the token, for example /login/password-change/ and then
     * 32 hex characters.
     */
    @Value("${platform.config.site.account.password.change.url:/login/password-change/}")
    protected String passwordChangeUrl;

    @Override
    @Transactional("rcmTransactionManager")
    public RequestAuth requestPasswordChangeUrl(SiteType siteType, String username, String target, NotificationType notificationType) {
        // A null or blank target stores no row and sends no message.
        if (StringUtils.isBlank(target)) {
            return null;
        }
        RequestAuth requestAuth = new RequestAuth();
        requestAuth.setSiteType(siteType.getType());
        requestAuth.setAuthType(AuthType.FIND_CUSTOMER.getType());
        requestAuth.setUserName(username);
        requestAuth.setTarget(target);
        requestAuth.setNotificationType(notificationType.getType());
        // UUID.toString() gives 36 characters with four dashes, and removing them leaves 32.
        requestAuth.setEncodedUrl(UUID.randomUUID().toString().replace("-", ""));
        requestAuth.setTouchedDate(LocalDateTime.now());
        em.persist(requestAuth);

        // The message goes out after persist within the same transaction. If notify throws an
        // unchecked exception, the transaction rolls back and the new row is not kept.
        notifyService.notify(new MessageDTO(notificationType, null)
                .withRecipient(notificationType, username, target)
                .withTemplateAlias(PASSWORD_CHANGE_URL_TEMPLATE)
                .addModelMap("url", passwordChangeUrl + requestAuth.getEncodedUrl()));
        return requestAuth;
    }

    @Override
    public RequestAuth findRequestAuthByUrl(SiteType siteType, AuthType authType, String encodedUrl) {
        // A lookup succeeds only with the same site type and auth type the request was stored
        // with; requests always store FIND_CUSTOMER.
        List<RequestAuth> auths = em.createQuery("SELECT a FROM RequestAuth a WHERE a.siteType = :siteType AND a.authType = :authType"
                        + " AND a.encodedUrl = :encodedUrl", RequestAuth.class)
                .setParameter("siteType", siteType.getType())
                .setParameter("authType", authType.getType())
                .setParameter("encodedUrl", encodedUrl)
                .getResultList();
        // An unknown token answers null rather than throwing.
        return auths.isEmpty() ? null : auths.get(0);
    }

    @Override
    public long getTimeToUseEncodedUrl() {
        return timeToUseEncodedUrl;
    }
}
