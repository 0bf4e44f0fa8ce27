/*
 * Implements scan start and stop through BluetoothAdapter's LeScanCallback interface and
 * classifies each raw advertisement record. A record carrying the service bytes checked in
 * IsSynorixService goes to onScan as a gate; otherwise one that parses as an iBeacon with the
 * expected major and minor goes to onBeaconScan. Start and stop are skipped while the adapter is
 * disabled, and failures are logged to Crashlytics.
 */
package com.synorix.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import de.greenrobot.event.EventBus;

public class BleScanner_Legacy extends BleScanner implements BluetoothAdapter.LeScanCallback {
    static BluetoothAdapter  tAdapter;
    static BluetoothAdapter.LeScanCallback tThis;

    public BleScanner_Legacy(Context context, BluetoothAdapter adapter, EventBus eventBus) {
        super(context, adapter, eventBus);
        if (adapter == null) Crashlytics.log(Log.ERROR, "SYNORIX1", "adapter is null BleScanner_Legacy stopScan");

    }

    @Override
    protected void startScan(BluetoothAdapter adapter) {
        if (adapter == null) Crashlytics.log(Log.ERROR, "SYNORIX1","adapter is null BleScanner_Legacy stopScan");
        else {
            // Scanning starts only while the adapter is enabled; a false return from startLeScan
            // is logged, not retried.
            if (adapter.isEnabled()) {
                if (!adapter.startLeScan(this))
                    Crashlytics.log(Log.ERROR, "SYNORIX1", "tAdapter.startLeScan fail on BleScanner_Legacy");
            }
        }
    }

    @Override
    protected void stopScan(BluetoothAdapter adapter) {
        if (adapter == null) Crashlytics.log(Log.ERROR, "SYNORIX1","adapter is null BleScanner_Legacy stopScan");
        else {
            if (adapter.isEnabled()) adapter.stopLeScan(this);
        }
    }

    final char[] hexArray = "0123456789ABCDEF".toCharArray();

    public Boolean IsMyBeacon(byte[] scanRecord)
    {
        //MAJOR 10009 MINOR 1772
        boolean iBeacon = false;
        int iBeaconIndex = 0;
        // The marker bytes 0x02, 0x15 are searched for with the first at offsets 4 to 7;
        // iBeaconIndex keeps the position where the search stopped, and the length guard keeps
        // index+3 inside the record.
        for (iBeaconIndex = 2; iBeaconIndex <= 5; iBeaconIndex++) {
            if ((iBeaconIndex + 3 < scanRecord.length) &&
                    ((scanRecord[iBeaconIndex + 2] & 0xff) == 0x02) &&
                    ((scanRecord[iBeaconIndex + 3] & 0xff) == 0x15)) {
                iBeacon = true;
                break;
            }
        }
        Boolean result=false;
        // The 16-byte UUID starts 4 bytes after iBeaconIndex, followed by two-byte big-endian
        // major and minor, so 24 bytes from iBeaconIndex must exist.
        if (iBeacon == true && scanRecord.length >= iBeaconIndex + 24) {
            byte[] uuidBytes = new byte[16];
            System.arraycopy(scanRecord, iBeaconIndex + 4, uuidBytes, 0, 16);
            String hex1 = bytesToHex(uuidBytes);
            String iBeaconUuid = hex1.substring(0, 8) + "-" +
                    hex1.substring(8, 12) + "-" +
                    hex1.substring(12, 16) + "-" +
                    hex1.substring(16, 20) + "-" +
                    hex1.substring(20, 32);

            // Big-endian: bytes 0x01, 0x02 give 1*256+2 = 258.
            int major = (scanRecord[iBeaconIndex + 20] & 0xff) * 0x100 + (scanRecord[iBeaconIndex + 21] & 0xff);
            int minor = (scanRecord[iBeaconIndex + 22] & 0xff) * 0x100 + (scanRecord[iBeaconIndex + 23] & 0xff);
            if ((major==10009)&&(minor==1772))
                result=true;
            else
                result=false;
        }
        else {
            result=false;
        }

        return result;

    }

    public Boolean IsSynorixService(byte[] scanRecord)
    {
        byte[] SynoRix_Service={ (byte)0x52,(byte)0x6B,(byte)0x7C,(byte)0x14,(byte)0x09,
                                (byte)0x07,(byte)0x01,(byte)0x01,(byte)0xC0,(byte)0xB0,
                                (byte)0x05,(byte)0xA0,(byte)0x00,(byte)0x52,(byte)0x6B,(byte)0x7C};

        int j=0,k=0;

        // The bound and the length check below keep j+1 and the 16 compared bytes inside the
        // record; for a 30-byte record j runs 0 to 15.
        for(j=0;j<=scanRecord.length-(SynoRix_Service.length-1);j++) {
            // length 0x11, type 0x07: complete list of 128-bit service UUIDs
            if (((scanRecord[j] & 0xff) == 0x11) && ((scanRecord[j+1] & 0xff) == 0x07)
                    && (j + 2 + SynoRix_Service.length <= scanRecord.length)) {
                // Only the first length/type match is examined: the first byte that differs
                // returns false without looking at later positions.
                j=j+2;
                for(k=0;k<SynoRix_Service.length;k++) {
                    if ( scanRecord[j] == SynoRix_Service[k]) {

                        j++;
                    }
                    else
                        return false;
                }
                if (k==SynoRix_Service.length)
                    return true;
                else
                    return false;
            }
        }

    return false;
    }
    private String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            // Each byte gives two uppercase digits: 0xA3 is 163, 163>>>4 = 10 gives 'A' and
            // 163&0x0F = 3 gives '3'.
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
        if (device != null) {
            // Records shorter than 10 bytes are ignored; a record matching the service is reported
            // as a gate and is not also tested as a beacon.
            if ((scanRecord.length >= 10)) {
                if (IsSynorixService(scanRecord)) {
                    // gate advertising the service found
                    onScan(device, rssi);
                }
                else if (IsMyBeacon(scanRecord))
                    onBeaconScan();
            }
        }

    }
}
