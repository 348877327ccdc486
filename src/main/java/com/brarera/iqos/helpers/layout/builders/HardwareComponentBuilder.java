package com.brarera.iqos.helpers.layout.builders;

/**
 * Interface for hardware builder implementation.
 */
public interface HardwareComponentBuilder extends ComponentBuilder {
}
