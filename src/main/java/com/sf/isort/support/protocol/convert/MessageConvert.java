/*
 * Single-method converter from S to T, usable as a lambda, as BoxProtocolTest does with source ->
 * source.
 */
package com.sf.isort.support.protocol.convert;

/**
 * 消息转换, 由调用方提供
 */
public interface MessageConvert<S, T> {
    T convert(S source);
}
