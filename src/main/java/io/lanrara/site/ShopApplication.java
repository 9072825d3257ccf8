package io.lanrara.site;

import java.util.Map;

import javax.persistence.EntityManagerFactory;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.web.servlet.HandlerMapping;
import org.springframework.web.servlet.handler.SimpleUrlHandlerMapping;

import io.lanrara.cms.web.controller.AbstractMainPageController;

/**
 * Starts the shop: scans the project's packages (io.lanrara), the platform's (org.dalnovan) and the payment
 * gateway's stand-in (com.siot.IamportRestClient, for its REST API's Naver Pay confirmation).
 */
@SpringBootApplication(scanBasePackages = {"io.lanrara", "org.dalnovan", "com.siot.IamportRestClient"})
@EntityScan(basePackages = {"io.lanrara", "org.dalnovan"})
public class ShopApplication {

    public static void main(String[] args) {
        SpringApplication.run(ShopApplication.class, args);
    }

    @Bean(name = {"rcmTransactionManager", "transactionManager"})
    public JpaTransactionManager rcmTransactionManager(EntityManagerFactory entityManagerFactory) {
        return new JpaTransactionManager(entityManagerFactory);
    }

    @Bean
    public AbstractMainPageController rcmMainPageController() {
        return new AbstractMainPageController();
    }

    /** The main page is an old-style {@code Controller}: map it at "/". */
    @Bean
    public HandlerMapping rcmMainPageHandlerMapping(AbstractMainPageController rcmMainPageController) {
        SimpleUrlHandlerMapping mapping = new SimpleUrlHandlerMapping(Map.of("/", rcmMainPageController));
        mapping.setOrder(0);
        return mapping;
    }
}
