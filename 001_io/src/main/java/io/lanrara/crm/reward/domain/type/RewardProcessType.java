/*
 * Defines the two ways a reward can be processed, rule evaluation or a service API call, as
 * EnumType constants.
 */
package io.lanrara.crm.reward.domain.type;

import io.lanrara.common.enumeration.EnumType;

public class RewardProcessType extends EnumType<RewardProcessType> {

	
	/*-------------------------------------------------------------------------
	 * constructor - START
	 *-----------------------------------------------------------------------*/
	
	public RewardProcessType(int order, String type, String friendlyType, String description, String messageKey) {
		super(order, type, friendlyType, description, messageKey);
	}
	
	/*-------------------------------------------------------------------------
	 * constructor - END
	 *-----------------------------------------------------------------------*/
	
	public static final RewardProcessType 	RULE 				= new RewardProcessType(10, "RULE", "Rule", "Rule 판별", "global.type.reward.process.type.rule");
	public static final RewardProcessType 	SERVICE_API 		= new RewardProcessType(20, "SERVICE_API", "Service API", "서비스 API 호출", "global.type.reward.process.type.service.api");

}
