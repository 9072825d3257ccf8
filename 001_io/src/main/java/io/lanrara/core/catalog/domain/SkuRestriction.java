package io.lanrara.core.catalog.domain;

import io.lanrara.common.jpa.domain.annotation.Description;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.presentation.AdminPresentation;

/**
 * Embedded restriction flags and quantity limits for a SKU. The Boolean flags have no Lombok
 * getter; callers read them through the is* methods below, which turn a null column into a
 * default. The quantity getters return the raw value, so null there means no limit is set.
 * Equality compares the raw fields, so a null flag and an explicit value equal to its default are
 * not equal, even though the is* methods return the same result.
 */
@Setter
@Embeddable
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
public class SkuRestriction implements Serializable {
    /**
     * Every field uses this tab name so they all appear together on one admin tab.
     */
    private static final String TAB_RESTRICTION = "Tab_Restriction";
    /**
     * Shared tab position. Each field's own order value (1000 to 7000) sets its place within the
     * tab.
     */
    private static final int TAB_ORDER = 1300;

    /**
     * 취소 가능 여부
     *
     * 취소 가능하면 true.
     */
    @Column(name = "IS_CANCELLABLE")
    @Description(name = "취소 가능 여부", comment = "주문 취소가 가능한지 여부")
    @AdminPresentation(friendlyName = "SkuRestriction_Cancellable"
            , tab = TAB_RESTRICTION
            , tabOrder = TAB_ORDER
            , order = 1000
            , tooltip = "SkuRestriction_Cancellable_Tooltip")
    protected Boolean cancellable;

    /**
     * 반품 가능 여부
     *
     * 반품 가능하면 true.
     */
    @Column(name = "IS_RETURNABLE")
    @Description(name = "반품 가능 여부", comment = "반품이 가능한지 여부")
    @AdminPresentation(friendlyName = "SkuRestriction_Returnable"
            , tab = TAB_RESTRICTION
            , tabOrder = TAB_ORDER
            , order = 2000
            , tooltip = "SkuRestriction_Returnable_Tooltip")
    protected Boolean returnable;

    /**
     * 교환 가능 여부
     *
     * 교환 가능하면 true.
     */
    @Column(name = "IS_EXCHANGABLE")
    @Description(name = "교환 가능 여부", comment = "교환이 가능한지 여부")
    @AdminPresentation(friendlyName = "SkuRestriction_Exchangable"
            , tab = TAB_RESTRICTION
            , tabOrder = TAB_ORDER
            , order = 3000
            , tooltip = "SkuRestriction_Exchangable_Tooltip"
            , excluded = true)
    protected Boolean exchangable;

    /*
    ##########################
    # 고객 구매 가능 여부 검증용
    ##########################
     */

    /**
     * 로그인한 회원만 주문 가능 여부
     *
     * 로그인 한 회원만 주문이 가능하면 true.
     */
    @Column(name = "IS_REG_CUSTOMER_ONLY")
    @Description(name = "로그인한 회원만 주문 가능 여부", comment = "로그인 한 회원만 주문이 가능한지 여부")
    @AdminPresentation(friendlyName = "SkuRestriction_RegisteredCustomerOnly"
            , tab = TAB_RESTRICTION
            , tabOrder = TAB_ORDER
            , order = 4000
            , tooltip = "SkuRestriction_RegisteredCustomerOnly_Tooltip")
    protected Boolean registeredCustomerOnly;

    /**
     * 누적 주문 가능 수량
     *
     * 회원 당 누적으로 몇개까지 구매할 수 있는지 설정할 수 있다
     */
    @Getter
    @Column(name = "TOTAL_ORDER_QUANTITY")
    @Description(name = "누적 주문 가능 수량", comment = "회원 당 누적으로 몇개까지 구매할 수 있는지 설정할 수 있다")
    @AdminPresentation(friendlyName = "SkuRestriction_TotalOrderQuantity"
            , tab = TAB_RESTRICTION
            , tabOrder = TAB_ORDER
            , order = 5000
            , tooltip = "SkuRestriction_TotalOrderQuantity_Tooltip")
    protected Integer totalOrderQuantity;

    /**
     * 주문 최소 수량
     *
     * 이 값이 설정되어 있으면 반드시 설정된 최소 수량 이상을 주문해야 한다.
     */
    @Getter
    @Column(name = "MIN_ORDER_QUANTITY")
    @Description(name = "주문 최소 수량", comment = "이 값이 설정되어 있으면 반드시 설정된 최소 수량 이상을 주문해야 한다.")
    @AdminPresentation(friendlyName = "SkuRestriction_MinOrderQuantity"
            , tab = TAB_RESTRICTION
            , tabOrder = TAB_ORDER
            , order = 5100
            , tooltip = "SkuRestriction_MinOrderQuantity_Tooltip")
    protected Integer minOrderQuantity;

    /**
     * 주문 최대 수량
     *
     * 이 값이 설정되어 있으면 전체 기간을 통틀어 설정된 수량까지 주문이 가능하다.
     * 만약 이 값이 설정되어 있다면 비회원은 이 상품을 주문할 수 없다.
     */
    @Getter
    @Column(name = "MAX_ORDER_QUANTITY")
    @Description(name = "주문 최대 수량", comment = "이 값이 설정되어 있으면 전체 기간을 통틀어 설정된 수량까지 주문이 가능하다. " +
            "만약 이 값이 설정되어 있다면 비회원은 이 상품을 주문할 수 없다.")
    @AdminPresentation(friendlyName = "SkuRestriction_MaxOrderQuantity"
            , tab = TAB_RESTRICTION
            , tabOrder = TAB_ORDER
            , order = 6000
            , tooltip = "SkuRestriction_MaxOrderQuantity_Tooltip")
    protected Integer maxOrderQuantity;

    /**
     * 하루 주문 최대 수량
     *
     * 이 값이 설정되어 있으면 하루동안 설정된 수량까지 주문이 가능하다.
     * 만약 이 값이 설정되어 있다면 비회원은 이 상품을 주문할 수 없다.
     */
    @Getter
    @Column(name = "MAX_ORDER_QUANTITY_FOR_DAY")
    @Description(name = "하루 주문 최대 수량", comment = "이 값이 설정되어 있으면 하루동안 설정된 수량까지 주문이 가능하다. " +
            "만약 이 값이 설정되어 있다면 비회원은 이 상품을 주문할 수 없다.")
    @AdminPresentation(friendlyName = "SkuRestriction_MaxOrderQuantityForDay"
            , tab = TAB_RESTRICTION
            , tabOrder = TAB_ORDER
            , order = 7000
            , tooltip = "SkuRestriction_MaxOrderQuantityForDay_Tooltip")
    protected Integer maxOrderQuantityForDay;


    /*
    ##########################
    # 비지니스 메소드
    ##########################
     */

    // 값이 없으면 취소 가능으로 본다
    public Boolean isCancellable() {
        // Null means cancellable. The primitive result is boxed, so this never returns null.
        return BooleanUtils.toBooleanDefaultIfNull(cancellable, true);
    }

    // 값이 없으면 반품 가능으로 본다
    public Boolean isReturnable() {
        // Null means returnable.
        return BooleanUtils.toBooleanDefaultIfNull(returnable, true);
    }

    // 값이 없으면 교환 가능으로 본다
    public Boolean isExchangable() {
        // Null means exchangeable.
        return BooleanUtils.toBooleanDefaultIfNull(exchangable, true);
    }

    // 값이 없으면 비회원도 주문 가능으로 본다
    public Boolean isRegisteredCustomerOnly() {
        // The default here is false, the opposite of the other flags. A null column therefore lets
        // non-members order.
        return BooleanUtils.toBooleanDefaultIfNull(registeredCustomerOnly, false);
    }

}
