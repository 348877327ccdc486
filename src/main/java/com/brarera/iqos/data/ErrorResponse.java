/*
 * Gson-mapped error body exposing only its Message field as a string.
 */
package com.brarera.iqos.data;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("Message")
    private String message;

    public String getMessage() {
        return message;
    }
}
