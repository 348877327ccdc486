/*
 * Process-wide switches held in static fields, so every caller reads and writes the same five
 * values. All five start true, and resetSyncFlags sets them back to true.
 */
package com.brarera.iqos.reader.storage;

public final class SyncFlags {
    private static boolean syncMain = true;
    private static boolean syncBase = true;
    private static boolean syncCard = true;
    private static boolean syncAux = true;
    private static boolean syncExtra = true;

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private SyncFlags() {

    }

    public static void resetSyncFlags() {
        syncMain = true;
        syncBase = true;
        syncCard = true;
        syncAux = true;
        syncExtra = true;
    }

    public static void setSyncMain(boolean val) {
        syncMain = val;
    }

    public static boolean isSyncMain() {
        return syncMain;
    }

    public static void setSyncExtra(boolean val) {
        syncExtra = val;
    }

    public static boolean isSyncExtra() {
        return syncExtra;
    }

    public static void setSyncBase(boolean base) {
        SyncFlags.syncBase = base;
    }

    public static boolean isSyncBase() {
        return syncBase;
    }

    public static void setSyncCard(boolean syncCard) {
        SyncFlags.syncCard = syncCard;
    }

    public static boolean isSyncCard() {
        return syncCard;
    }

    public static void setSyncAux(boolean val) {
        syncAux = val;
    }

    public static boolean isSyncAux() {
        return syncAux;
    }

    /**
     * syncMain and syncBase count only together, while any one of the other three flags is enough
     * on its own. With main true, base false and the rest false, the result is false; with card
     * alone true, the result is true.
     */
    public static boolean isAnySyncEnabled() {
        return (syncMain && syncBase) || syncCard || syncAux || syncExtra;
    }
}
