package sdk.bridge.common.listener;

/**
 * Passed to SdkCore.readInstallReferrer, which hands it the install referrer's details or its failure.
 */
public interface PayListener {
    void onInstallReferrer(String referrer, long clickTime, long installTime, long serverInstallTime, String installVersion, boolean instant);

    void onInstallReferrerFailed(int code, String message);
}
