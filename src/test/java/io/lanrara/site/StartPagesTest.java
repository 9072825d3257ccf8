/*
 * Smoke-tests the two entry pages through MockMvc. The health check must answer 200 with its
 * status view, and the root path must be served by the main page controller and render the index
 * view.
 */
package io.lanrara.site;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.handler;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import io.lanrara.cms.web.controller.AbstractMainPageController;

/**
 * No classes attribute is given, so Spring Boot finds the configuration by searching upward from
 * this package.
 */
@SpringBootTest
@AutoConfigureMockMvc
class StartPagesTest {

    @Autowired
    MockMvc mvc;

    @Test
    void healthCheckRendersStatusPage() throws Exception {
        mvc.perform(get("/health-check")).andExpect(status().isOk()).andExpect(view().name("conf/status/200"));
    }

    @Test
    void mainPageRendersIndex() throws Exception {
        mvc.perform(get("/")).andExpect(status().isOk()).andExpect(handler().handlerType(AbstractMainPageController.class))
            .andExpect(view().name("index"));
    }
}
