package io.lanrara.core.order.service;

/**
 * Turns orders into the views' DTOs.
 */
public interface OrderTranslateService {
}
