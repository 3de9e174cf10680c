package com.lorrirel.notifications;

/**
 * Replacement of the maker's framework class, written from the project's callers (see README,
 * stubs/). EnvironmentVariables only holds one; nothing reads from it.
 */
public class SMTPConfig {
}
