package com.brarera.iqos.screens;

/** a simple marker interface for all presenters
 *
 * This interface contains no methods.
 *
 * a presenter should implement this interface or extend BaseScreenPresenter
 *
 */
public interface ScreenPresenter {

}
