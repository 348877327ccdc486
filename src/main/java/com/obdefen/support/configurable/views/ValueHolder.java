package com.obdefen.support.configurable.views;

/**
 * Interface that provides values to container view.
 */
public interface ValueHolder {

    /**
     * Sets the value on this container.
     *
     * @param key the value key
     * @param value the value
     */
    public void setValue(String key, Object value);

    /**
     * Retrieves the value from this container.
     *
     * @param key the value key
     */
    public Object getValue(String key);
}
