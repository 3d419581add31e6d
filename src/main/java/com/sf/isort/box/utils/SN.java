/*
 * Hands out box sequence numbers under a shared lock, cycling 1 to 65534 and skipping 0.
 */
package com.sf.isort.box.utils;

public class SN {
    private static int boxSN = 0;
    private static final Object lock = new Object();
    //获得编号
    public static int getBoxSN() {
        synchronized (lock) {
            boxSN = (boxSN + 1) % 65535;
            // After 65534 the modulo gives 0, which is replaced by 1.
            if (boxSN == 0) {
                boxSN = 1;
            }
            return boxSN;
        }
    }
}
