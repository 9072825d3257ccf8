package io.lanrara.core.order.service;

import org.springframework.stereotype.Service;

@Service("rcmOrderTranslateService")
public class OrderTranslateServiceImpl implements OrderTranslateService {
}
