/*
 * Shared Netty key for keeping a Session on a channel; valueOf returns the same key for the same
 * name.
 */
package com.sf.isort.support.session;

import io.netty.util.AttributeKey;

public class AttributeKeys {
    public static final AttributeKey<Session> SESSION = AttributeKey.valueOf("session");
}
