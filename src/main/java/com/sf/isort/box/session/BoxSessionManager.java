/*
 * Keeps one shared registry of sessions keyed by id, backed by a concurrent map so adds, lookups
 * and removals can come from several threads. Messages go out through this registry, either to one
 * session found by its id or to every registered session.
 */
package com.sf.isort.box.session;

import com.sf.isort.support.protocol.Message;
import com.sf.isort.support.session.ISessionManager;
import com.sf.isort.support.session.Session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BoxSessionManager implements ISessionManager {
    private static BoxSessionManager instance = new BoxSessionManager();
    private ConcurrentHashMap<String, Session> map = new ConcurrentHashMap<>();

    public static BoxSessionManager getInstance() {
        return instance;
    }

    @Override
    public void addSession(String sessionId, Session session) {
        map.put(sessionId, session);
    }
    @Override
    public Session getSession(String sessionId) {
        // The null default makes this act like a plain get, so an unknown id yields null.
        return map.getOrDefault(sessionId, null);
    }

    public void removeSession(String sessionId) {
        if (!map.containsKey(sessionId)) {
            return;
        }
        map.remove(sessionId);

    }
    /**
     * Returns the live backing map, so changes made through it change the registry.
     */
    public Map<String, Session> getSessionMap(){
        return map;
    }

    /**
     * Returns false when no session is registered under the id, so nothing was written.
     */
    public boolean sendMessage(String identify, Message message) {
        Session session = getSession(identify);

        if (session != null) {

            session.write(message);
            return true;
        }

        return false;
    }

    public void sendAllChannelMessage(Message message) {
        //群发消息
        map.values().forEach(session -> {
            session.write(message);
        });
    }

}
