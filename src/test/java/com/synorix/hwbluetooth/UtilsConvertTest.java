/*
 * Checks how UtilsConvert.getAddress turns a gate identifier into a Bluetooth address: the six hex
 * digits at the end of "oxgate0a1b2c" become the last three octets, upper-cased, after a fixed
 * first half.
 */
package com.synorix.hwbluetooth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsConvertTest {

    @Test
    public void gateIdentifierGivesItsBluetoothAddress() {
        assertEquals("7C:6B:52:0A:1B:2C", UtilsConvert.INSTANCE.getAddress("oxgate0a1b2c"));
    }
}
