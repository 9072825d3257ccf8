/*
 * Holds the withdrawal reason and its free-text detail as submitted, through Lombok getters and
 * setters.
 */
package io.lanrara.core.web.controller.account;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CustomerWithdrawalForm implements Serializable {

    /** 탈퇴 사유 (필수) */
    protected String reason;

    protected String reasonDetail;
}
