/*
 * Holds three shared SLF4J loggers looked up by name, so logging configuration can route sort, raw
 * and other output separately.
 */
package com.sf.isort.support.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * sortLogger: 分拣业务日志; rawLogger: 原始报文; otherLogger: 其他
 */
public class LogFactory {
    public static final Logger sortLogger = LoggerFactory.getLogger("sort");
    public static final Logger rawLogger = LoggerFactory.getLogger("raw");
    public static final Logger otherLogger = LoggerFactory.getLogger("other");
}
