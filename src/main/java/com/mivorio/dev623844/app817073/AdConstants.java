/*
 * Holds the int ids of ad networks as shared constants.
 */
package com.mivorio.dev623844.app817073;

public final class AdConstants {
    /** The id of "no ad network"; the only network of this build. */
    public static final int NETWORK_NONE = 0;
}
