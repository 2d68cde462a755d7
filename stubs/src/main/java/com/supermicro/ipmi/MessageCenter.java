/*
 * Stand-in for the vendor library's message center: the commands post their progress texts here,
 * and every observer gets them as a ClassMessage naming the posting class.
 */
package com.supermicro.ipmi;

import java.util.Observable;

public class MessageCenter extends Observable {
    private static final MessageCenter instance = new MessageCenter();

    public static class ClassMessage {
        public String from;
        public String content;

        public ClassMessage(String from, String content) {
            this.from = from;
            this.content = content;
        }
    }

    public static MessageCenter getInstance() {
        return instance;
    }

    /** Posts a text from this class to every observer. */
    public void post(Class<?> from, String content) {
        setChanged();
        notifyObservers(new ClassMessage(from.getName(), content));
    }
}
