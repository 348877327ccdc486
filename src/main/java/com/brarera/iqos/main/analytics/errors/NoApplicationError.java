/*
 * Single-value ErrorInfo enum whose category and description are both the text "No application
 * found".
 */
package com.brarera.iqos.main.analytics.errors;

public enum NoApplicationError implements ErrorInfo {

    /**
     * No application found
     */
    NO_APPLICATION_FOUND("No application found");

    private NoApplicationError(String message) {
        this.message = message;
    }

    private String message;

    public String getMessage() {
        return message;
    }

    @Override
    public String getCategory() {
        // The category repeats the message text instead of naming a broader group.
        return "No application found";
    }

    @Override
    public String getDescription() {
        return getMessage();
    }
}
