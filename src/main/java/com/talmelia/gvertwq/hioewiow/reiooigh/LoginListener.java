/*
 * Two outcomes of one login: a Bundle on success, or a code and message on failure.
 */
package com.talmelia.gvertwq.hioewiow.reiooigh;

import android.os.Bundle;

import sdk.bridge.common.listener.PayResponseListener;

/**
 * Result of the Facebook login that the login page asks for: the token under "token", or a code
 * and message.
 */
public interface LoginListener extends PayResponseListener {
    void onLoginSuccess(Bundle bundle);

    /**
     * A cancelled login arrives as 20002 with cancel.
     */
    void onLoginFailed(int code, String msg);
}
