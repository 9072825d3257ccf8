/*
 * Profile fields a customer may edit, bound from the update form. Both agreement lists start as
 * empty ArrayLists instead of null, so code reading them needs no null check when no agreement
 * values are bound.
 */
package io.lanrara.profile.core.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CustomerUpdateForm implements Serializable {

    protected String username;
    protected String firstName;
    protected String lastName;
    protected String phoneNumber;
    protected String gender;
    protected String birthDay;
    protected String emailAddress;
    /** 동의한 약관 */
    protected List<String> agreements = new ArrayList<>();
    /** 수신 동의 (이메일, SMS ...) */
    protected List<String> receiveAgreements = new ArrayList<>();
}
