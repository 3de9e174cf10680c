package com.lorrirel.util;

/**
 * Replacement of the maker's framework class, written from the project's callers (see README,
 * stubs/).
 */
public class TypesValidator {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
