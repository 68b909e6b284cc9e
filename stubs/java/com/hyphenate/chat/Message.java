/*
 * Stand-in for the Hyphenate helpdesk SDK (not served on Maven Central): a text message with
 * its attached contents (order and visitor details).
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class Message {

    private final String text;
    private final String to;
    private final List<Object> contents = new ArrayList<>();

    private Message(String text, String to) {
        this.text = text;
        this.to = to;
    }

    public static Message createTxtSendMessage(String content, String to) {
        return new Message(content, to);
    }

    public void addContent(Object content) {
        contents.add(content);
    }

    public String getTo() {
        return to;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(text);
        for (Object content : contents) {
            out.append('\n').append(content);
        }
        return out.toString();
    }
}
