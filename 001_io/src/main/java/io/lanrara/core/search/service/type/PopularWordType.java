/*
 * Declares the popular search word types as fixed constants built on EnumType, each with an order,
 * a code, a display name, a Korean description and a message key.
 */
package io.lanrara.core.search.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Type codes for popular search words.
 */
public class PopularWordType extends EnumType<PopularWordType> {

	/*-------------------------------------------------------------------------
	 * protected method - START
	 *-----------------------------------------------------------------------*/
	
	@Override
	protected String getPrefix() {
		// Fixed key prefix for this type family; the constants below hold short message keys such
		// as custom, not the full dotted keys that the reward types use.
		return "global.type.popular.word.type.";
	}
	
	/*-------------------------------------------------------------------------
	 * protected method - END
	 *-----------------------------------------------------------------------*/
	
	public PopularWordType(int order, String type, String friendlyType, String description, String messageKey) {
		super(order, type, friendlyType, description, messageKey);
	}
	
	public static final PopularWordType ADMIN 		 	 	= new PopularWordType(100, "ADMIN", "Admin", "관리자 등록", "custom");
	public static final PopularWordType PRODUCT 			= new PopularWordType(200, "PRODUCT", "Product", "상품명 자동 등록", "product");
	public static final PopularWordType SEARCH 			= new PopularWordType(300, "SEARCH", "Search", "검색 결과 자동 등록", "search");

}
