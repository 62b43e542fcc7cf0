/*
 * An empty type with no methods, which ChannelProxy.initBilling passes on to BillingManager.
 */
package sdk.bridge.common.listener;

public interface PayEventListener {
}
