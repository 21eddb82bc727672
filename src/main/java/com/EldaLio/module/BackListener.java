/*
 * Receives the BackFragment that most recently started, from BackFragment.onStart.
 */
package com.EldaLio.module;

public interface BackListener {

    void setFragment(BackFragment fragment);
}
