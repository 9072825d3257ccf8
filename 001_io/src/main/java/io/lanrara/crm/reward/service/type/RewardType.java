/*
 * Lists the four reward kinds, credits and offers, as EnumType constants, and adds a Jackson
 * factory that turns a JSON type code back into a reward type.
 */
package io.lanrara.crm.reward.service.type;

import io.lanrara.common.enumeration.EnumType;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RewardType extends EnumType<RewardType> {

	
	/*-------------------------------------------------------------------------
	 * constructor - START
	 *-----------------------------------------------------------------------*/
	
	public RewardType(int order, String type, String friendlyType, String description, String messageKey) {
		super(order, type, friendlyType, description, messageKey);
	}
	
	/*-------------------------------------------------------------------------
	 * constructor - END
	 *-----------------------------------------------------------------------*/
	
	public static final RewardType	ASSIGN_CREDIT		= new RewardType(10, "ASSIGN_CREDIT", "AssignCredit", "사용자 지정 적립금", "global.type.reward.type.assign.credit");
	public static final RewardType 	ORDER_CREDIT 		= new RewardType(20, "ORDER_CREDIT", "OrderCredit", "주문 적립금", "global.type.reward.type.order.credit");
	public static final RewardType 	ASSIGN_OFFER 		= new RewardType(30, "ASSIGN_OFFER", "AssignOffer", "오퍼 다운로드", "global.type.reward.type.assign.offer");
	public static final RewardType 	OFFER_CODE 			= new RewardType(40, "OFFER_CODE", "OfferCode", "오퍼코드 발송", "global.type.reward.type.offer.code");


	/**
	 * The constant read back from JSON (a queue context kept in a history).
	 */
	@JsonCreator
	public static RewardType of(@JsonProperty("type") String type) {
		return getInstance(RewardType.class, type);
	}
}
