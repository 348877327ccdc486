/*
 * Checked exception for web service errors that carries only a message.
 */
package com.obdefen.support.webservices;

public class WebServiceException extends Exception {

    public WebServiceException(String message) {
        super(message);
    }
}
