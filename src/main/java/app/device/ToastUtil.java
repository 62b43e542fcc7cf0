/*
 * Shows a long, centered toast with a custom inflated layout, replacing any toast this class
 * showed before. showToast posts all of its work to the main looper, so it can be called from any
 * thread. It reads and writes the shared currentToast field only inside the task it posts.
 */
package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelia.xeqyr.ResourceHelper;

public class ToastUtil {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Toast currentToast;

    public static Toast getCurrentToast() {
        return currentToast;
    }

    public static Toast setCurrentToast(Toast currentToast) {
        ToastUtil.currentToast = currentToast;
        return currentToast;
    }

    public static final void showToast(final Context context, final String msg) {

        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // Cancel the previous toast first, so at most one toast from showToast is on
                // screen.
                if (getCurrentToast() != null) {
                    getCurrentToast().cancel();
                    setCurrentToast(null);
                }
                setCurrentToast(new Toast(context.getApplicationContext()));
                LayoutInflater inflater = LayoutInflater.from(context);
                // The layout and text view ids are looked up by resource name at run time through
                // ResourceHelper.
                View view = inflater.inflate(ResourceHelper.getResIdFromFileName(context, "layout", "dsjwjkesw_wekwek_eusizi_hrkvmhgky"), null);
                TextView toastTextView = view.findViewById(ResourceHelper.getResIdFromFileName(context, "id", "dsjwjkesw_wekwek_tuvwsm_ewhuvpvgy"));
                toastTextView.setText(msg);
                getCurrentToast().setDuration(Toast.LENGTH_LONG);
                getCurrentToast().setGravity(Gravity.CENTER, 0, 0);
                getCurrentToast().setView(view);
                getCurrentToast().show();
            }
        });
    }


}
