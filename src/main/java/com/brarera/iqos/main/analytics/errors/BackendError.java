package com.brarera.iqos.main.analytics.errors;

/**
 * Errors reported by the backend; every constant shares the "Backend" category.
 */
public enum BackendError implements ErrorInfo {

    /**
     * Device registration denied
     */
    DEVICE_REGISTRATION_DENIED("Device registration denied"),

    /**
     * Device already registered
     */
    DEVICE_ALREADY_REGISTERED("Device already registered"),

    /**
     * Device is already registered for another user
     */
    DEVICE_ALREADY_REGISTERED_FOR_ANOTHER_USER("Device is already registered for another user"),

    /**
     * Server is down for maintenance
     */
    SERVER_MAINTENANCE("Server is down for maintenance");


    /**
     * The message passed here is returned unchanged as the event description.
     */
    private BackendError(String message) {
        this.message = message;
    }

    private String message;

    public String getMessage() {
        return message;
    }

    @Override
    public String getCategory() {
        return "Backend";
    }

    @Override
    public String getDescription() {
        return getMessage();
    }
}
