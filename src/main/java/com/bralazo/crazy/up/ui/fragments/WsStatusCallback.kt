/*
 * Passed to WsClient.connect by the splash screen; it ignores every message and state change.
 */
package com.bralazo.crazy.up.ui.fragments

import unnamed.WsClient

internal class WsStatusCallback() : WsClient.Callback() {
    override fun onMessage(msg: String) {

    }

    override fun onStateChanged(state: Int) {

    }

}
