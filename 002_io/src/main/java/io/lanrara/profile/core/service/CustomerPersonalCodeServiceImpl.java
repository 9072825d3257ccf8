/*
 * Tells whether an identity value is already taken. It counts customer attributes whose name is
 * the code type and whose value matches, among registered customers only, and treats any count
 * above zero as a duplicate. This lines up with register, which stores each personal code as such
 * an attribute and marks the customer registered.
 */
package io.lanrara.profile.core.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;

/**
 * 본인 인증 정보는 가입 시 고객 속성(이름: 종류, 값: 값)으로 저장됨.
 */
@Service("rcmCustomerPersonalCodeService")
public class CustomerPersonalCodeServiceImpl implements CustomerPersonalCodeService {

    @PersistenceContext
    protected EntityManager em;

    @Override
    public boolean isDuplicatedPersonalCode(String codeType, String value) {
        return em.createQuery("SELECT COUNT(a) FROM CustomerAttributeImpl a WHERE a.name = :codeType AND a.value = :value"
                        + " AND a.customer.registered = true", Long.class)
                .setParameter("codeType", codeType)
                .setParameter("value", value)
                .getSingleResult() > 0;
    }
}
