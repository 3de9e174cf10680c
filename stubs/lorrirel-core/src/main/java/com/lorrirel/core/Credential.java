package com.lorrirel.core;

/**
 * Replacement of the maker's framework class, written from the project's callers (see README,
 * stubs/). The business units only hand a credential on into their Results, so it holds nothing.
 */
public class Credential {
}
