package com.obdefen.support.webservices;

/**
 * Represents common handlers for media and web request callbacks.
 */
public interface FullCallback extends ProgressCallback, ResponseCallback {}
