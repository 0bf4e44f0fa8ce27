/*
 * Runs one BLE GATT operation on a background Bolts task and retries it when no response arrives.
 * Each attempt registers this object with BleCallbacks, calls the subclass's startOperation, then
 * blocks on a semaphore for up to operationTimeout milliseconds. A subclass callback override ends
 * the wait early through setResponse or setException, both of which release the semaphore. A
 * stored response ends the loop at once, while a failed attempt runs cleanUp and pauses before the
 * next one; the default callbacks return false, so an operation only claims the events it
 * overrides.
 */
package com.synorix.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.SystemClock;

import bolts.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for various BLE operations
 */
public abstract class BleOperation implements BleCallbacksHandler {
    /**
     * Result handed back by execute(); the one-argument constructor leaves the characteristic
     * null.
     */
    static class BleResponse {
        private final BluetoothGatt gatt;
        private final BluetoothGattCharacteristic characteristic;

        BleResponse(BluetoothGatt gatt) {
            this(gatt, null);
        }

        BleResponse(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            this.gatt = gatt;
            this.characteristic = characteristic;
        }

        BluetoothGatt getGatt() {
            return gatt;
        }

        BluetoothGattCharacteristic getCharacteristic() {
            return characteristic;
        }
    }

    public enum Type {
        Connect,
        Disconnect,
        DiscoverServices,
        ReadCharacteristic,
        WriteCharacteristic,
    }

    /**
     * Starts with no permits, so tryAcquire blocks until setResponse or setException releases one
     * or the timeout passes.
     */
    private final Semaphore sem = new Semaphore(0);
    private final BleCallbacks callbacks;
    private final long operationTimeout;
    private int maxRetries;
    /**
     * Written from the callback side and read by the background task; volatile makes those writes
     * visible there.
     */
    private volatile BleResponse response;
    private volatile BleException e;


    // subclasses must implement
    protected abstract void startOperation();
    protected abstract BleOperation.Type getType();

    BleOperation(BleCallbacks callbacks, long operationTimeout, int maxRetries) {

        this.callbacks = callbacks;
        this.operationTimeout = operationTimeout;
        this.maxRetries = maxRetries;
    }

    // Implemented operations may override
    protected void cleanUp() {
    }


    /**
     * Execute the BLE operation
     * @return operation task
     */
     Task<BleResponse> execute() {
        // With maxRetries 3 the loop runs at counts 0, 1 and 2, so three attempts; maxRetries of 0
        // or 1 still gives one attempt because the test comes after the body.
        final AtomicInteger retryCount = new AtomicInteger(0);

        return Task.callInBackground(new Callable<BleResponse>() {
            @Override
            public BleResponse call() throws Exception {
                BleException lastException = null;
                do {
                    callbacks.register(BleOperation.this);
                    startOperation();
                    // The return value is ignored: a timeout and a signalled result both fall
                    // through to the checks below.
                    sem.tryAcquire(operationTimeout, TimeUnit.MILLISECONDS);
                    callbacks.unregister(BleOperation.this);
                    if (e != null) {
                        lastException = e;
                    }
                    // An exception set during the first attempt stays in e into the second
                    // attempt, where it is picked up again unless replaced; after that e is
                    // cleared on every pass.
                    if ( ((retryCount.get() != 0) && (e != null)) || (e == null) ) {
                        e = null; // null it after the first attempt or if no exception exists
                    }

                    // A response wins over an exception recorded in the same attempt.
                    if (response != null) {
                        return response;
                    }

                    cleanUp();
                    // This pause also happens after the final attempt, before the exception is
                    // thrown.
                    SystemClock.sleep(1000); // wait before the next attempt
                } while (retryCount.incrementAndGet() < maxRetries);

                // The last reported exception is thrown; otherwise the status is STATUS_TIMEOUT.
                if (lastException != null) {
                    throw lastException;
                }
                throw new BleException(getType(), BleException.STATUS_TIMEOUT);
            }
        });
    }

    protected void setResponse(BleResponse response) {
        this.response = response;
        sem.release();
    }

    protected void setException(BleException e) {
        this.e = e;
        sem.release();
    }

    public boolean onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        return false; // don't handle this
    }

    public boolean onServicesDiscovered(BluetoothGatt gatt, int status) {
        return false; // don't handle this
    }

    @Override
    public boolean onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        return false;
    }

    @Override
    public boolean onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        return false;
    }
}
