/*
 * Abstract serializable base type that fixes its own serialVersionUID at 1, so BaseModel's stream
 * identity stays stable across recompiles.
 */
package com.brarera.iqos.data;

import java.io.Serializable;

/**
 * Root of the app's entities: they travel in bundles and serialized stores.
 */
public abstract class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
