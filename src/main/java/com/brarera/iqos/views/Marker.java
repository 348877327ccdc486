/*
 * Declares no methods, so implementing it only marks a type.
 */
package com.brarera.iqos.views;

public interface Marker {
}
