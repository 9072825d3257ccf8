/*
 * Verifies that review configs committed during application startup can already be read from
 * ReviewConfigContext when tests run. The imported test configuration registers an
 * ApplicationRunner that saves a config in its own committed transaction. The runner stores the
 * new id in a static field, and the test looks that id up in the context.
 */
package io.lanrara.core.review.service.dto;

import static org.junit.jupiter.api.Assertions.*;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.review.domain.ReviewConfigImpl;
import io.lanrara.site.ShopApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest(classes = ShopApplication.class)
@Import(ReviewConfigContextTest.SavedAtStart.class)
class ReviewConfigContextTest {

    /**
     * Static because the runner bean writes it and a separate test instance reads it.
     */
    static Long savedConfigId;

    /** Saves a config while the application starts, before it is ready. */
    @TestConfiguration
    static class SavedAtStart {
        @Bean
        ApplicationRunner saveReviewConfig(PlatformEntityManager em, PlatformTransactionManager rcmTransactionManager) {
            // ApplicationRunner beans run after the context is refreshed and before Spring Boot
            // publishes its ready event. The TransactionTemplate commits the save, since this
            // class is not transactional.
            return args -> savedConfigId = new TransactionTemplate(rcmTransactionManager)
                    .execute(s -> em.save(new ReviewConfigImpl(), true).getId());
        }
    }

    @Autowired
    ReviewConfigContext reviewConfigContext;

    @Test
    void readyApplicationHasCachedTheReviewConfigs() {
        assertEquals(savedConfigId, reviewConfigContext.getReviewConfig(savedConfigId).getId());
        // An id with no saved config gives null.
        assertNull(reviewConfigContext.getReviewConfig(savedConfigId + 1));
    }
}
