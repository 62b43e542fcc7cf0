/*
 * A dialog button handler that opens the pay flow's server-given url through a VIEW intent,
 * started from GameSdk's init context. OrderCallback attaches it when launching the target app
 * fails.
 */
package sdk.bridge;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class OpenUrlListener implements DialogInterface.OnClickListener {
    public final OrderCallback orderCallback;

    public OpenUrlListener(OrderCallback orderCallback) {
        this.orderCallback = orderCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(orderCallback.payFlow.url));
        orderCallback.payFlow.gameSdk.context.startActivity(intent);
    }
}
