// Stand-in for the camera SDK's SmartLink Wi-Fi sender (its native broadcaster is not available): keeps the
// content and runs the loop until loopExit; nothing goes on the air.
package com.arcsoft.slink;

public class Sender {
    private byte[] content;
    private boolean exit;

    public synchronized void open() {
        exit = false;
    }

    public synchronized void close() {
        content = null;
    }

    public synchronized boolean setContent(byte[] value) {
        content = value;
        return value != null;
    }

    public synchronized void loopRun() {
        try {
            while (!exit) wait();
        } catch (InterruptedException e) {
            return;
        }
        exit = false;
    }

    public synchronized void loopExit() {
        exit = true;
        notifyAll();
    }
}
