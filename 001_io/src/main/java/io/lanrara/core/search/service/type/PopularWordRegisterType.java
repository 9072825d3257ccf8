/*
 * Defines the fixed ways a popular search word can be registered: by an administrator,
 * automatically from product names, or automatically from search results. Each constant carries
 * its order, code, display name, Korean description and message key.
 */
package io.lanrara.core.search.service.type;

import io.lanrara.common.enumeration.EnumType;

public class PopularWordRegisterType extends EnumType<PopularWordRegisterType> {

    @Override
    protected String getPrefix() {
        return "global.type.popular.word.register.type.";
    }

    public static final PopularWordRegisterType ADMIN = new PopularWordRegisterType(100, "ADMIN", "Admin", "관리자 등록", "custom");
    public static final PopularWordRegisterType PRODUCT = new PopularWordRegisterType(200, "PRODUCT", "Product", "상품명 자동 등록", "product");
    public static final PopularWordRegisterType SEARCH = new PopularWordRegisterType(300, "SEARCH", "Search", "검색 결과 자동 등록", "search");

    public PopularWordRegisterType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
