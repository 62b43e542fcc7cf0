package sdk.bridge.game.proxy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talmelia.xeqyr.ResourceHelper;

/**
 * Forwards UI launches to ResourceHelper and returns its results unchanged.
 */
public class ActivityLauncher {

    public static ActivityLauncher instance = null;
    public static final byte[] lock = new byte[]{};


    public static ActivityLauncher getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ActivityLauncher();
                }
            }
        }
        return instance;
    }

    public int openAgreement(Context context) {
        return ResourceHelper.getInstance().agreementActivity(context);
    }

    public int openGmWeb(Context context) {
        return ResourceHelper.getInstance().GMwebActivity(context);
    }

    public int openLogin(Context context) {
        return ResourceHelper.getInstance().LoginActivity(context);
    }

    /**
     * Returns the view that ResourceHelper produces for this context and parent group.
     */
    public View showPopupAlert(Context context, ViewGroup viewGroup) {
        return ResourceHelper.getInstance().popupAlertDialog(context, viewGroup);
    }

}
