package io.lanrara.core.payment.service.gateway.iamport.dao;

import io.lanrara.core.payment.service.gateway.iamport.domain.IamportRawResponse;

/**
 * 아임포트로부터 받은 원 RAW Response를 영속장치에 저장함.
 */
public interface IamportRawResponseDao {

    /**
     * Called once per translated callback, for both successful and failed results.
     */
    void persist(IamportRawResponse response);
}
