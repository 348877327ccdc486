/*
 * Holds a single message string, filled in by Gson through ErrorWrapper.
 */
package com.obdefen.support.webservices.errors;

class ErrorDetail
{
    private String message;

    public String getMessage()
    {
        return message;
    }
}
