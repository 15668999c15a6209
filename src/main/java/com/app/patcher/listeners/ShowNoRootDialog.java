package com.app.patcher.listeners;

/**
 * Lets a component ask its host to show the no-root dialog.
 */
public interface ShowNoRootDialog {
    void showNoRootDialog();
}
