/*
 * An empty type with no methods, which ActivityProxy.login passes on to FacebookLoginBridge.
 */
package sdk.bridge.common.listener;

public interface PayResponseListener {
}
