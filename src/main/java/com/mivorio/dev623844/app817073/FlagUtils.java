/*
 * Tests bit value 8 of an int: 12 gives true, 7 gives false.
 */
package com.mivorio.dev623844.app817073;

public final class FlagUtils {
    public static boolean hasBit8(int flags) { return (flags & 8) != 0; }

}
