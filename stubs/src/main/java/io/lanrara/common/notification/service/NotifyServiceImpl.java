// Stand-in for the outside mail and SMS sender: records each message it is handed, sends nothing.
package io.lanrara.common.notification.service;

import io.lanrara.common.notification.service.dto.MessageDTO;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * Hands each message to the mail/SMS gateway. No gateway is connected here: the stand-in records what
 * it was handed ({@link #getSentMessages()}).
 */
@Slf4j
@Service("rcmNotifyService")
public class NotifyServiceImpl implements NotifyService {

    protected final List<MessageDTO> sentMessages = new CopyOnWriteArrayList<>();

    @Override
    public void notify(MessageDTO message) {
        log.info("{} message \"{}\" to {} recipient(s)", message.getNotificationType(), message.getTemplateAlias(),
                message.getRecipients().size());
        sentMessages.add(message);
    }

    public List<MessageDTO> getSentMessages() {
        return sentMessages;
    }
}
