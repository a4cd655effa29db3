/*
 * Adapts a BroadcastReceiver to a callback: every broadcast intent goes straight to the
 * ReceiveResult given at construction, and the Context is dropped.
 */
package net.eldazo.lib.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器，把收到的Intent转交给ReceiveResult
 */
public class PresenterReceiver extends BroadcastReceiver {

	private final ReceiveResult mReceiveResult;

	public PresenterReceiver(ReceiveResult receiveResult) {
		mReceiveResult = receiveResult;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// There is no null check, so the receiver needs a non-null callback.
		mReceiveResult.onReceive(intent);
	}

	/**
	 * 广播结果接收
	 */
	public interface ReceiveResult {
		void onReceive(Intent intent);
	}
}
