/*
 * Resolves resource ids at runtime by name through Resources.getIdentifier, using the package name
 * reported by PackageManager, and inflates one layout with that lookup. A lazily created shared
 * instance provides per-layout getters. Each getter routes through getResId to the static lookup.
 */
package com.talmelia.xeqyr;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ResourceHelper {
    public static ResourceHelper instance;

    /**
     * Created on first call. The second null check inside the lock stops two threads that both
     * passed the first check from each creating an instance.
     */
    public static ResourceHelper getInstance(){
        if(instance == null){
            synchronized (ResourceHelper.class){
                if(instance == null){
                    instance = new ResourceHelper();
                }
            }
        }
        return instance;
    }

    public int getAgreementLayoutId(Context context) {
        return getResId(context,"layout", "dsjwjkesw_wekwek_wrjcvs_ciwoswdgf");
    }

    public int getGmWebLayoutId(Context context) {
        return getResId(context, "layout", "dsjwjkesw_wekwek_ztjalr_kvjtrryqe");
    }

    public int getLoginLayoutId(Context context) {
        return getResId(context,"layout", "dsjwjkesw_wekwek_drikak_wwioevgdo");
    }

    public View inflatePopupAlert(Context context, ViewGroup root) {
        // With a non-null root, inflate attaches the new view to root and returns root. With null,
        // it returns the inflated view itself.
        return LayoutInflater.from(context).inflate(getResId(context, "layout", "dsjwjkesw_wekwek_oxigag_etdinvbtl"), root);
    }

    private int getResId(Context context, String resType, String name) {
        return getResIdFromFileName(context, resType, name);
    }

    // Looks up a resource id by type and name in this app's package
    static public int getResIdFromFileName(Context context, String resType, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists.
        return context.getResources().getIdentifier(name, resType, getMyPackageName(context));
    }

    static public String getMyPackageName(Context context) {
        try {
            // Flags 0 request only basic info. On NameNotFoundException the trace is printed and
            // null is returned.
            PackageInfo info = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
