package io.lanrara.core.catalog.service.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

/**
 * A product as shown in a product list.
 */
@Getter
@Setter
public class ProductDTO implements Serializable {

    protected Long productId;

    protected String name;

    protected Long categoryId;

    protected Money retailPrice;

    protected Money salePrice;
}
