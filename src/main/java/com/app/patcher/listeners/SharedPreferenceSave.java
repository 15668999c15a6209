package com.app.patcher.listeners;

import com.app.patcher.SharedPreference;

/**
 * Receives a preference after its new value has been entered and confirmed.
 */
public interface SharedPreferenceSave {
    void saveSharedPreference(SharedPreference sharedPreference);
}
