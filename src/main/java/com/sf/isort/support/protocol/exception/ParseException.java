/*
 * Checked exception; BoxProtocolTest expects it for frames that are too short or whose length byte
 * is wrong.
 */
package com.sf.isort.support.protocol.exception;

/**
 * 消息解析失败
 */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
