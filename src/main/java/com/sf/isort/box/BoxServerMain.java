/*
 * Starts one BOX server whose message listener and event listener both write to the sort logger.
 */
package com.sf.isort.box;

import com.sf.isort.box.server.BoxServer;
import com.sf.isort.support.log.LogFactory;

/**
 * 启动BOX服务器: java -jar box-server-1.0.jar [端口, 默认2030]
 */
public class BoxServerMain {
    public static void main(String[] args) {
        // A first argument that is not a number makes parseInt throw NumberFormatException before
        // any server is built.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2030;
        BoxServer server = new BoxServer("BOX", port,
                message -> LogFactory.sortLogger.info("BOX消息:" + message),
                event -> LogFactory.sortLogger.info("BOX事件:" + event));
        server.start();
    }
}
