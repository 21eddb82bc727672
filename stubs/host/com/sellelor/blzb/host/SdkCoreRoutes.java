/*
 * Stand-in for the SDK server's bootstrap paths (role report, online report, share URL, crash log, patch download) (part of SdkServer).
 */
package com.sellelor.blzb.host;

class SdkCoreRoutes {

    static void register(final SdkServer s) {
    }
}
