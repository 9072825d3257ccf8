/*
 * Abstract base for account controllers that only supplies four services injected by bean name:
 * order, order translation, catalog and fulfillment. It declares no methods, so subclasses decide
 * how the services are used.
 */
package org.dalnovan.core.web.controller.account;

import io.lanrara.core.fulfillment.service.FulfillmentService;
import io.lanrara.core.order.service.OrderTranslateService;

import javax.annotation.Resource;

import org.dalnovan.common.web.controller.BroadleafAbstractController;
import org.dalnovan.core.catalog.service.CatalogService;
import org.dalnovan.core.order.service.OrderService;

public abstract class AbstractAccountController extends BroadleafAbstractController {

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    @Resource(name = "rcmOrderTranslateService")
    protected OrderTranslateService orderTranslateService;

    @Resource(name = "blCatalogService")
    protected CatalogService catalogService;

    @Resource(name = "rcmFulfillmentService")
    protected FulfillmentService fulfillmentService;

}
