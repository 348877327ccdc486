/*
 * Wraps an optional ErrorDetail; getMessage returns null when it is absent.
 */
package com.obdefen.support.webservices.errors;

class ErrorWrapper
{
    private ErrorDetail detail;

    String getMessage()
    {
        return detail == null ? null : detail.getMessage();
    }
}
