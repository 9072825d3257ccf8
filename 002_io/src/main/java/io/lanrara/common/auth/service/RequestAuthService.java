package io.lanrara.common.auth.service;

import io.lanrara.common.auth.domain.RequestAuth;
import io.lanrara.common.auth.service.type.AuthType;
import io.lanrara.common.notification.service.type.NotificationType;
import io.lanrara.common.site.service.type.SiteType;

public interface RequestAuthService {

    /**
     * 비밀번호 변경 URL 을 만들어 target(이메일 주소 또는 휴대폰 번호)으로 보냄. target 이 없으면 null.
     */
    RequestAuth requestPasswordChangeUrl(SiteType siteType, String username, String target, NotificationType notificationType);

    RequestAuth findRequestAuthByUrl(SiteType siteType, AuthType authType, String encodedUrl);

    /**
     * 변경 URL 의 유효 시간 (분)
     */
    long getTimeToUseEncodedUrl();
}
