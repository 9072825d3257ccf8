package io.lanrara.site;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.SecurityFilterChain;

/**
 * Pages are open; {@code @Secured} guards the methods that ask for a role.
 */
@Configuration
@EnableGlobalMethodSecurity(securedEnabled = true)
public class SiteSecurityConfig {

    @Bean
    public SecurityFilterChain siteFilterChain(HttpSecurity http) throws Exception {
        http.csrf().disable()
            .authorizeRequests().anyRequest().permitAll();
        return http.build();
    }
}
