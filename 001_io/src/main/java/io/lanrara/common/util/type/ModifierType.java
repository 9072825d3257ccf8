/*
 * Whether ModifierValueDTO adds or subtracts its difference; any value other than ADDITION, null
 * included, subtracts.
 */
package io.lanrara.common.util.type;

import io.lanrara.common.enumeration.EnumType;

public class ModifierType extends EnumType<ModifierType> {

    public static final ModifierType ADDITION = new ModifierType("ADDITION", "더하기");
    public static final ModifierType SUBTRACTION = new ModifierType("SUBTRACTION", "빼기");

    public ModifierType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
