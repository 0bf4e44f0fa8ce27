package com.synorix.bluetooth;

/**
 * Bluetooth Low Energy operation failed exception
 */
public class BleException extends Exception {
    /**
     * These codes go in as the status argument. Once every attempt has run out, execute() throws
     * the last exception an attempt reported, or STATUS_TIMEOUT when none was reported.
     */
    public final static int CONN_ERROR = 42344;
    public final static int STATUS_TIMEOUT = 42342;
    public final static int STATUS_SERVICES_NOT_FOUND = 42343;

    private final int status;
    private final BleOperation.Type type;

    public BleException(BleOperation.Type type, int status) {
        super(String.format("BleOperation %s failed with status %s", type.name(), status));
        this.type = type;
        this.status = status;
    }

    public BleOperation.Type getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
