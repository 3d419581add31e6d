/*
 * Checked exception; BoxProtocolTest expects it for frames with an unknown or refused command.
 */
package com.sf.isort.support.protocol.exception;

/**
 * 不支持的消息
 */
public class UnsupportedException extends Exception {
    public UnsupportedException(String message) {
        super(message);
    }
}
