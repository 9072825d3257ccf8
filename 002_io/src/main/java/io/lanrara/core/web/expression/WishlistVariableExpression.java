/*
 * Makes the logged-in customer's wishlist entries for a product available to templates under the
 * variable name "wishlist", looking the product up in the catalog and then querying the customer's
 * named wishlist order for matching items.
 */
package io.lanrara.core.web.expression;

import io.lanrara.profile.core.service.CustomerUtil;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.web.expression.BroadleafVariableExpression;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.service.CatalogService;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.OrderItemService;
import org.dalnovan.profile.core.service.CustomerService;
import org.springframework.stereotype.Component;

@Component("rcmWishlistVariableExpression")
public class WishlistVariableExpression implements BroadleafVariableExpression {

    @Resource(name = "blOrderItemService")
    protected OrderItemService orderItemService;

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "blCatalogService")
    protected CatalogService catalogService;

    private static final String EXPRESSION = "wishlist";

    /**
     * Name of the customer's order that acts as the wishlist; it is separate from EXPRESSION,
     * although both hold the same text.
     */
    public static final String WISHLIST_ORDER_NAME = "wishlist";

    @Override
    public String getName() {
        return EXPRESSION;
    }

    /**
     * Returns null, not an empty list, when the customer is not logged in or no product has this
     * id.
     */
    public List<OrderItem> wishlistForCustomer(Long productId) {

        if (CustomerUtil.getCustomer().isLoggedIn()) {

            Product product = catalogService.findProductById(productId);

            if(product != null){
                return orderItemService.getNamedOrderItemsForProduct(WISHLIST_ORDER_NAME, CustomerUtil.getCustomer(), product);
            }
        }
        return  null;
    }
}
