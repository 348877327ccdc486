package com.brarera.iqos.helpers.popup.callback;

/**
 * Marker interface without members.
 */
public interface PopupMarker {
}
