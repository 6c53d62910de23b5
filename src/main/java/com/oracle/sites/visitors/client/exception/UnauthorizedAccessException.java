/*
 * Unchecked exception thrown when the REST service answers with HTTP 401 Unauthorized; it carries
 * only a message.
 */
package com.oracle.sites.visitors.client.exception;

public class UnauthorizedAccessException extends RuntimeException {
    private static final long serialVersionUID = 5627902226804163028L;

    public UnauthorizedAccessException(final String message) {
        super(message);
    }
}
