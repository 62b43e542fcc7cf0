package sdk.bridge.common.listener;

/**
 * Passed to SdkCore.setEventListener, which hands it the install referrer's details or its failure.
 */
public interface PayListener {
    void onPayResult(String referrer, long clickTime, long installTime, long serverInstallTime, String installVersion, boolean instant);

    void onPayError(int code, String message);
}
