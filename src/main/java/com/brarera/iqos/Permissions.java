/*
 * Holds one fixed permission name string under a nested Messaging class.
 */
package com.brarera.iqos;

public final class Permissions 
{
    public static final class Messaging
    {
        public static final String PERMISSION_C2D_MESSAGE = "com.brarera.store.PMIAPPM04624.permission.C2D_MESSAGE";
    }
}
