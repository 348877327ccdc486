/*
 * Parses an error JSON body with Gson and formats it as one code-and-message line.
 */
package com.obdefen.support.webservices.errors;

import com.google.gson.Gson;

public class ServiceError
{
    private Integer code;

    private String message;

    private ErrorWrapper detail;

    public static ServiceError parse(String errorJson, int statusCode)
    {
        Gson gson = new Gson();
        ServiceError error = gson.fromJson(errorJson, ServiceError.class);
        // Falls back to the caller's status code when the body has no code field.
        if(error.code == null)
        {
            error.code = statusCode;
        }
        return error;
    }

    public String describe()
    {
        // Prefers the top-level message, else the nested detail message; with neither, code 5
        // prints as "5: null".
        return message == null ? code + ": " + (detail == null ? null : detail.getMessage()) :
                code + ": " + message;

    }
}
