package com.lorrirel.core;

/**
 * Replacement of the maker's framework interface, written from the project's callers (see README,
 * stubs/). A text shown to the user; QException takes its message from it.
 */
public interface IUserMessages {

    String getMessage();
}
