/*
 * Drives a countdown on a TextView: the view stays disabled and shows the seconds left on each
 * tick, then is re-enabled with its plain label when time runs out.
 */
package net.eldazo.lib.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDown extends CountDownTimer {

    private TextView mResultText;

    /**
     * A null resultText is allowed and makes both callbacks do nothing.
     */
    public CountDown(long millisInFuture, long countDownInterval, TextView resultText) {
        super(millisInFuture, countDownInterval);
        this.mResultText = resultText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mResultText != null) {
            mResultText.setEnabled(false);
            // Integer division truncates, so 59,800 ms left shows 59 seconds.
            mResultText.setText(String.format("重新获取(%ds)", millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        if (mResultText != null) {
            mResultText.setEnabled(true);
            mResultText.setText("重新获取");
        }
    }

}
