/*
 * Callback told which command type has a result ready.
 */
package com.brarera.iqos.reader2;

import com.brarera.iqos.reader.charger.command.CommandType;

public interface ReaderCallback {
    void onResultReady(CommandType commandType);
}
