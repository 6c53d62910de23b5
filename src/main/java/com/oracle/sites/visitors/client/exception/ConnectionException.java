/*
 * Unchecked exception thrown when the REST service cannot be reached; it carries only a message.
 */
package com.oracle.sites.visitors.client.exception;

public class ConnectionException extends RuntimeException {

    private static final long serialVersionUID = 2806438989922313372L;

    public ConnectionException(final String message) {
        super(message);
    }
}
