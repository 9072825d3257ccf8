/*
 * Checks that a review's helpful and not-helpful counts come only from feedback rows that point at
 * that review. The review helper builds each review with its own customer and summary, and the
 * feedback helper attaches votes. The test then flushes and clears before reloading, so the counts
 * are read from stored rows.
 */
package io.lanrara.core.review.domain;

import static org.junit.jupiter.api.Assertions.*;

import io.lanrara.site.ShopApplication;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class ReviewImplTest {

    @PersistenceContext
    EntityManager em;

    @Test
    void helpfulCountsAreReadFromTheFeedbackOfTheReviewOnly() {
        ReviewImpl review = review("reviewer");
        // Feedback on a second review must not leak into the first review's counts.
        feedback(review("other"), true);
        feedback(review, true);
        feedback(review, true);
        // Two helpful votes and one not-helpful vote, matching the 2 and 1 expected below.
        feedback(review, false);
        em.flush();
        // Clearing detaches every instance, so the find below reads from the database instead of
        // returning the object already held.
        em.clear();

        Review loaded = em.find(ReviewImpl.class, review.getId());
        assertEquals(2, loaded.getHelpfulCount());
        assertEquals(1, loaded.getNotHelpfulCount());
    }

    ReviewImpl review(String username) {
        CustomerImpl customer = new CustomerImpl();
        customer.setUsername(username);
        em.persist(customer);
        ReviewSummaryImpl summary = new ReviewSummaryImpl();
        em.persist(summary);
        ReviewImpl review = new ReviewImpl();
        review.setCustomer(customer);
        review.setReviewSummary(summary);
        em.persist(review);
        return review;
    }

    void feedback(Review review, boolean helpful) {
        ReviewFeedbackImpl feedback = new ReviewFeedbackImpl();
        feedback.setReview(review);
        feedback.setHelpful(helpful);
        em.persist(feedback);
    }
}
