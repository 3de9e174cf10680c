package com.lorrirel.core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Replacement of the maker's framework class, written from the project's callers (see README,
 * stubs/). A checked error that tells its kind and where it happened.
 */
public class QException extends Exception {
    private static final Logger logger = LogManager.getLogger(QException.class);

    public enum ExceptionType {
        OperationFailed_err,
        LoadData_err,
        OperationNotAllowed_err,
        NotIdentified_err
    }

    private final ExceptionType exceptionType;

    /**
     * Wraps a cause; the message names where it happened, then the cause's own message.
     */
    public QException(Exception cause, ExceptionType exceptionType, String where) {
        super(where + ": " + cause.getMessage(), cause);
        this.exceptionType = exceptionType;
    }

    public QException(ExceptionType exceptionType) {
        this(exceptionType, exceptionType.name());
    }

    public QException(ExceptionType exceptionType, String message) {
        super(message);
        this.exceptionType = exceptionType;
    }

    public QException(ExceptionType exceptionType, IUserMessages userMessage) {
        this(exceptionType, userMessage.getMessage());
    }

    public ExceptionType getExceptionType() {
        return exceptionType;
    }

    public static void printLogException(Exception exception) {
        logger.error(exception.getMessage(), exception);
    }
}
