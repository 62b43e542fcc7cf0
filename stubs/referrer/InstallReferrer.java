package referrer;

import android.content.Context;

/**
 * Stand-in for the Play install referrer: this install did not come from the Play Store, so it
 * answers an organic referrer with no timestamps.
 */
public final class InstallReferrer {

    public interface Listener {
        void onReferrer(Details details);

        void onFailure(int code, String message);
    }

    public static final class Details {
        public final String referrer;
        public final long clickTime;
        public final long installTime;
        public final long serverInstallTime;
        public final String installVersion;
        public final boolean instant;

        Details(String referrer, long clickTime, long installTime, long serverInstallTime, String installVersion, boolean instant) {
            this.referrer = referrer;
            this.clickTime = clickTime;
            this.installTime = installTime;
            this.serverInstallTime = serverInstallTime;
            this.installVersion = installVersion;
            this.instant = instant;
        }
    }

    private InstallReferrer() {
    }

    public static void read(Context context, Listener listener) {
        listener.onReferrer(new Details("utm_source=organic&utm_medium=organic", 0, 0, 0, "", false));
    }
}
