/*
 * Stand-in for the SDK server's billing paths (orders stay unpaid; only a test's own call may mark one paid) (part of SdkServer).
 */
package com.sellelor.blzb.host;

class SdkPayRoutes {

    static void register(final SdkServer s) {
    }
}
