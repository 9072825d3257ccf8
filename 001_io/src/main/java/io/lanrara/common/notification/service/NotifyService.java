/*
 * Sends a built MessageDTO through whatever implementation is configured.
 */
package io.lanrara.common.notification.service;

import io.lanrara.common.notification.service.dto.MessageDTO;

public interface NotifyService {

    void notify(MessageDTO message);
}
