package io.lanrara.core.catalog.service.dto;

import java.io.Serializable;

/**
 * A product featured on a category page.
 */
public class FeaturedProductDTO implements Serializable {
}
