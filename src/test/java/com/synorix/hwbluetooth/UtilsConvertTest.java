package com.synorix.hwbluetooth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsConvertTest {

    @Test
    public void gateIdentifierGivesItsBluetoothAddressAndBack() {
        String address = UtilsConvert.INSTANCE.getAddress("oxgate0a1b2c");
        assertEquals("7C:6B:52:0A:1B:2C", address);
        assertEquals("OB0A1B2C", UtilsConvert.INSTANCE.getName(address));
    }
}
