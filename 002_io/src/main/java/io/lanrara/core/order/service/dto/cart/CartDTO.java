package io.lanrara.core.order.service.dto.cart;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The cart as the pages see it: its order, its groups of items and when it was last refreshed.
 */
@Getter
@Setter
public class CartDTO implements Serializable {

    protected Long orderId;

    protected boolean orderable;

    protected List<Object> cartGroups = new ArrayList<>();

    protected LocalDateTime refreshedTime;
}
