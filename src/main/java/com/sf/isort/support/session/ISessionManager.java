/*
 * Registry contract that maps a session id to its Session, with add and lookup only.
 */
package com.sf.isort.support.session;

public interface ISessionManager {
    void addSession(String sessionId, Session session);

    Session getSession(String sessionId);
}
