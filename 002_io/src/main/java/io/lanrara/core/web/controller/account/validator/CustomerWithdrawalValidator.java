/*
 * Validates a customer withdrawal form by requiring its reason property.
 */
package io.lanrara.core.web.controller.account.validator;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

@Component("rcmCustomerWithdrawalValidator")
public class CustomerWithdrawalValidator implements Validator {

	@Override
	public boolean supports(Class<?> clazz) {
		return false;
	}

	@Override
	public void validate(Object target, Errors errors) {
		// A null, empty or whitespace-only reason records a field error on reason with the code
		// reason.required. No other field is checked.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "reason", "reason.required");
	}

}
