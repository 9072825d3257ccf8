package io.lanrara.site;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.SecurityFilterChain;

/**
 * Pages are open; {@code @Secured} guards the methods that ask for a role. Customers sign in through the
 * form at /login (the platform's user lookup and password encoder).
 */
@Configuration
@EnableGlobalMethodSecurity(securedEnabled = true)
public class SiteSecurityConfig {

    @Bean
    public SecurityFilterChain siteFilterChain(HttpSecurity http) throws Exception {
        http.csrf().disable()
            .authorizeRequests().anyRequest().permitAll()
            .and().formLogin().loginPage("/login")
            .and().logout();
        return http.build();
    }
}
