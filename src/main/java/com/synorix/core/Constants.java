package com.synorix.core;

import android.os.Build;

public final class Constants
{
    public static final long DEFAULT_OPERATION_TIMEOUT = 6500;
    public static final long DEFAULT_TIME_TO_HIDE_GATE = 10000;

    /**
     * Время сканирования в мс.
     */
    public static final long DEFAULT_SCAN_TIME = 350;
    /**
     * Время сканирования в мс, когда приложение находится в фоновом режиме.
     */
    public static final int DEFAULT_BACKGROUND_SCAN_TIME = 200;
    /**
     * Интервал неактивности между сканированиями, когда приложение находится в фоновом режиме.
     */
    public static final long DEFAULT_BACKGROUND_INBETWEEN_SCANS_TIME = 2000;
    /**
     * Время сканирования в мс на ОС Android >= 7.0 Nougat.
     */
    public static final long DEFAULT_ANDROID_N_SCAN_TIME = 300;
    /**
     * Интервал неактивности между сканированиями на ОС Android >= 7.0 Nougat.
     */
    public static final long DEFAULT_ANDROID_N_DONT_SCAN_TIME = 1500;
    /**
     * Время сканирования в мс при работе с Bluetooth маяками.
     */
    public static final long DEFAULT_BEACON_SCAN_TIME = 300;
    /**
     * Интервал неактивности между сканированиями при работе с Bluetooth маяками.
     */
    public static final long DEFAULT_BEACON_DONT_SCAN_TIME = 1000;
    /**
     * Scan time for fast scanning, paired with DEFAULT_FAST_DONT_SCAN_TIME below.
     */
    public static final long DEFAULT_FAST_SCAN_TIME = 300;
    /**
     * Пауза между попытками поиска при быстром сканировании.
     */
    public static final long DEFAULT_FAST_DONT_SCAN_TIME = 500;
    /**
     * Время сканирования в мс, когда нужно с запасом все найти.
     */
    public static final long DEFAULT_SLOW_SCAN_TIME = 300;
    /**
     * Пауза между попытками поиска в когда нужно с запасом все найти.
     */
    public static final long DEFAULT_SLOW_DONT_SCAN_TIME = 4000;
    /**
     * Пауза между попытками поиска в когда не нужно ничего искать.
     */
    public static final long DEFAULT_DONT_SCAN_TIME = 2000;

    /**
     * Статус запуска сканирования
     */
    public static final String EXTRA_SCAN_SERVICE_INITIALIZED = "EXTRA_SCAN_SERVICE_INITIALIZED";

    /**
     * Дефолтное значение RSSI, выше которого есть смысл пытаться открыть ворота.
     */
    public static final int DEFAULT_RSSI_THRESHOLD = -85;
    /**
     * Дефолтное RSSI при котором происходит автоматическое открытие ворот
     */
    public static final int DEFAULT_RSSI_OPEN_THRESHOLD = -55;

    /**
     * 5 * 1000 = 5000, in the same units as the gate span of 2 * 60 * 1000 = 120000 below.
     */
    public static final long DEFAULT_AUTOOPEN_LAST_OPEN_SPAN_TO_IGNORE_OD = 5 * 1000;

    /**
     * Время с последнего открытия для игнорирования по таймеру автооткрытия ворот
     */
    public static final long DEFAULT_AUTOOPEN_LAST_OPEN_SPAN_TO_IGNORE_GATE = 2 * 60 * 1000;

    /**
     * Количество попыток для соединения, Для reconnect.
     */
    public static final int DEFAULT_RETRY_COUNT = 10000;

    /**
     * These flags are read once, when the class loads, from the SDK level of the device running
     * the app.
     */
    public static final boolean SUPPORTS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean SUPPORTS_M= Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean SUPPORTS_N = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    public static final int TRANSITION_ANIMATION_DURATION = 300;

    public static final String FEEDBACK_MAIL = "info@vendor.example";
    public static final String LINK_ABOUT = "http://www.vendor.example";
    public static final String LINK_BUY = "http://www.vendor.example";
    public static final String LINK_OPEN_GATE_FAILS = "http://www.vendor.example";
}
