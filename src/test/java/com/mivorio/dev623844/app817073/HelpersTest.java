/*
 * Checks the colour, charset, bit-flag and parcel helpers by calling each one directly and
 * asserting its result. The charset cases go through a stub URLConnection from connection, whose
 * headers come from a map, so no network is touched.
 */
package com.mivorio.dev623844.app817073;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/** The colour, charset, flag and parcel helpers. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void colorUtils() {
        // Sharma, Wu and Dalal's CIEDE2000 test data, pair 1.
        assertEquals(2.0425, ColorUtils.colorDistance(new double[] {50, 2.6772, -79.7751},
                new double[] {50, 0, -82.7485}), 1e-4);
        assertEquals(0, ColorUtils.colorDistance(new double[] {50, 10, 10}, new double[] {50, 10, 10}), 0);
        // Mid-grey with 0x80 in each channel counts as dark but 0x82 does not, so the dark
        // threshold sits between those two greys.
        assertTrue(ColorUtils.isDarkColor(0xff808080));
        assertFalse(ColorUtils.isDarkColor(0xff828282));
        // Pure red darkens to 0xcc red, and alpha stays at 0xff.
        assertEquals(0xffcc0000, ColorUtils.darkenColor(0xffff0000));
    }

    /**
     * getHeaderField looks names up by exact key, so the maps are keyed in the lowercase form that
     * resolveCharset asks for. connect does nothing.
     */
    private static URLConnection connection(final Map<String, String> headers) throws Exception {
        return new URLConnection(new URL("http://localhost/")) {
            @Override
            public void connect() {
            }

            @Override
            public String getHeaderField(String name) {
                return headers.get(name);
            }
        };
    }

    @Test
    public void charsetUtils() throws Exception {
        // The parameter name is capitalised here, so "charset" must be matched without regard to
        // case.
        assertEquals("UTF-8", CharsetUtils.resolveCharset(
                connection(Map.of("content-type", "text/html; Charset=UTF-8")), "ISO-8859-1"));
        assertEquals("UTF-8", CharsetUtils.resolveCharset(connection(Map.of(
                "content-encoding", "gzip", "content-type", "text/html; charset=UTF-8")), "ISO-8859-1"));
        // An empty charset value, a missing header and a null connection all fall back to the
        // default argument.
        assertEquals("ISO-8859-1", CharsetUtils.resolveCharset(
                connection(Map.of("content-type", "text/html; charset=")), "ISO-8859-1"));
        assertEquals("ISO-8859-1", CharsetUtils.resolveCharset(connection(Map.of()), "ISO-8859-1"));
        assertEquals("ISO-8859-1", CharsetUtils.resolveCharset(null, "ISO-8859-1"));
    }

    @Test
    public void flagsAndParcels() {
        // 12 is binary 1100 and contains the 8 bit. 7 is 0111 and does not.
        assertTrue(FlagUtils.hasBit8(12));
        assertFalse(FlagUtils.hasBit8(7));

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        // Rewinding is needed because writing left the position at the end, and readParcelable
        // would find nothing there.
        parcel.setDataPosition(0);
        assertNotNull(parcel.readParcelable(AudioItem.class.getClassLoader()));
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        parcel.recycle();
    }
}
