/*
 * The retry button for OrderCallback's fallback dialog. Unless the pay flow's retryFlag is 1, it
 * pays through PayManager with the same order map and activity; in every case it then dismisses
 * the dialog.
 */
package sdk.bridge;

import sdk.bridge.game.service.pay.PayManager;

import android.content.DialogInterface;

import java.util.HashMap;

public class RetryListener implements DialogInterface.OnClickListener {
    public final OrderCallback orderCallback;
    public final HashMap map;

    public RetryListener(OrderCallback orderCallback, HashMap map) {
        this.orderCallback = orderCallback;
        this.map = map;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (orderCallback.payFlow.retryFlag != 1) {
            PayManager.getInstance().pay(orderCallback.payFlow.gameSdk.activity, map);
        }
        dialog.dismiss();
    }
}
