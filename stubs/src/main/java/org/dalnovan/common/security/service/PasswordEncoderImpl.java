// Stand-in for the commerce platform's password encoder (org.dalnovan), written from its callers.
package org.dalnovan.common.security.service;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Component;

/** Encodes the customers' passwords (BCrypt); also the encoder of the sign-in. */
@Component("blPasswordEncoder")
public class PasswordEncoderImpl extends BCryptPasswordEncoder {
}
