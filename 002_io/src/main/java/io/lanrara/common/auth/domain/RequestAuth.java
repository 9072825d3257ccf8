/*
 * A JPA entity in T_REQUEST_AUTH for one password-change request. It keeps the site, auth and
 * notification types as their type strings, along with the user name, the target the link went to,
 * the link token and the time it was made.
 */
package io.lanrara.common.auth.domain;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 인증 요청 (비밀번호 변경 URL 등). encodedUrl 로 찾으며, touchedDate 부터 유효 시간이 지나면 만료됨.
 */
@Getter
@Setter
@Entity
@Table(name = "T_REQUEST_AUTH")
public class RequestAuth implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "REQUEST_AUTH_ID")
    protected Long id;

    protected String siteType;

    protected String authType;

    protected String userName;

    protected String target;

    protected String notificationType;

    /**
     * Holds 32 hex characters, a random UUID with its dashes stripped. The unique column allows no
     * second row with the same token.
     */
    @Column(unique = true)
    protected String encodedUrl;

    /**
     * Set to LocalDateTime.now() at creation; it is local server time with no zone.
     */
    protected LocalDateTime touchedDate;
}
