package sdk.bridge.common.listener;

/**
 * Declares no methods; it is passed to SdkCore.setEventListener.
 */
public interface PayListener {
}
