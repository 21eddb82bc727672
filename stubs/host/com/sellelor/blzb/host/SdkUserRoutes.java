/*
 * Stand-in for the SDK server's user-center and gift paths (part of SdkServer).
 */
package com.sellelor.blzb.host;

class SdkUserRoutes {

    static void register(final SdkServer s) {
    }
}
