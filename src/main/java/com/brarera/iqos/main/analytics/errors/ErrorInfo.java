/*
 * Contract for reportable errors: a category plus a readable description.
 */
package com.brarera.iqos.main.analytics.errors;

public interface ErrorInfo {
    String getCategory();
    String getDescription();
}
