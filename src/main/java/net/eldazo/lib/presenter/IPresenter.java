/*
 * Contract for a presenter that sends broadcasts, with or without a Result, and handles received
 * intents.
 */
package net.eldazo.lib.presenter;

import android.content.Intent;

import net.eldazo.lib.api.Result;

public interface IPresenter {
    void sendBroadcast(String action);

    void sendBroadcast(String action, Result bResult);

    void dealReceive(Intent intent);
}
