/*
 * Makes two independent registrations. One is a servlet filter bound to one path. The other is a
 * String-to-EnumType converter factory that Spring MVC uses when binding request values.
 */
package io.lanrara.site;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.security.filter.PasswordVerificationFilter;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.format.FormatterRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * The account pages' wiring: the password check in front of the account update page and the binding
 * of constant classes (EnumType) from their type codes.
 */
@Configuration
public class SiteAccountConfig implements WebMvcConfigurer {

    @Bean
    public FilterRegistrationBean<PasswordVerificationFilter> passwordVerificationFilter() {
        // The filter is created with new, so Spring does not inject into it. The pattern has no
        // wildcard, so it matches /account/customer exactly and not the paths below it.
        FilterRegistrationBean<PasswordVerificationFilter> registration = new FilterRegistrationBean<>(new PasswordVerificationFilter());
        registration.addUrlPatterns("/account/customer");
        return registration;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addFormatters(FormatterRegistry registry) {
        // Raw EnumType is used because the class is self-typed. For each target class, the factory
        // returns a converter that calls EnumType.getInstance. For example, "RESET" bound to a
        // ChangePasswordType field becomes getInstance(ChangePasswordType.class, "RESET").
        registry.addConverterFactory(new org.springframework.core.convert.converter.ConverterFactory<String, EnumType>() {
            @Override
            public <T extends EnumType> org.springframework.core.convert.converter.Converter<String, T> getConverter(Class<T> targetType) {
                return source -> EnumType.getInstance(targetType, source);
            }
        });
    }
}
