package io.lanrara.common.jpa.domain.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Who wrote a row: an admin or the customer.
 */
public class AuditUserType extends EnumType<AuditUserType> {

    public static final AuditUserType ADMIN = new AuditUserType("ADMIN", "관리자");
    public static final AuditUserType CUSTOMER = new AuditUserType("CUSTOMER", "고객");

    public AuditUserType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
