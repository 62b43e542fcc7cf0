/*
 * A singleton created on first use. Its only state is that instance. Each method fetches
 * ResourceHelper's singleton at call time and forwards the Context, and for the popup the parent
 * ViewGroup too.
 */
package sdk.bridge.game.proxy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talmelia.xeqyr.ResourceHelper;

/**
 * Forwards layout lookups to ResourceHelper and returns its results unchanged.
 */
public class ActivityLauncher {

    public static ActivityLauncher instance = null;
    /**
     * An empty array that serves only as the monitor for getInstance.
     */
    public static final byte[] lock = new byte[]{};


    /**
     * Checks once, locks, then checks again, so that concurrent first calls share a single
     * instance.
     */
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

    public int getAgreementLayoutId(Context context) {
        return ResourceHelper.getInstance().getAgreementLayoutId(context);
    }

    public int getGmWebLayoutId(Context context) {
        return ResourceHelper.getInstance().getGmWebLayoutId(context);
    }

    public int getLoginLayoutId(Context context) {
        return ResourceHelper.getInstance().getLoginLayoutId(context);
    }

    public View inflatePopupAlert(Context context, ViewGroup viewGroup) {
        return ResourceHelper.getInstance().inflatePopupAlert(context, viewGroup);
    }

}
