/*
 * The PIN setup presenter adds nothing to the PIN controller contract it extends.
 */
package com.brarera.iqos.main.fragments.pin.setup;

import com.brarera.iqos.main.fragments.pin.PinController;

public interface SetupPinPresenter extends PinController {
}
