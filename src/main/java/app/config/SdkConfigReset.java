package app.config;

public class SdkConfigReset {

    public static SdkConfigReset instance;

    public static SdkConfigReset getInstance() {
        if (instance == null) {
            synchronized (SdkConfigReset.class) {
                if (instance == null) instance = new SdkConfigReset();
            }
        }
        return instance;
    }

    /**
     * Resets session state on the shared SdkConfig: passport becomes empty and the user is
     * logged out.
     */
    public void resetConfig() {
        SdkConfig c = SdkConfig.getInstance();

        c.setMarketChannel("");
        c.setPassport("");
        c.setLoggedIn(false);
        c.setLogLevel(0);
        c.setPlatformTag("");
        c.setUsername("");
        c.setReferrer("");
    }
}
