/*
 * Stand-in for the Hyphenate helpdesk chat service (a sign-in and chat server that can't be had):
 * its accounts are kept in the app's preferences, as the service keeps them across restarts; the
 * signed-in user and the conversations are kept in memory.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatClient {

    /** The service's answer for a user name that is taken. */
    public static final int USER_ALREADY_EXIST = 203;
    public static final int INVALID_PASSWORD = 202;

    private static final ChatClient INSTANCE = new ChatClient();

    private SharedPreferences accounts;
    private final ChatManager chatManager = new ChatManager();
    private String currentUser;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    /** At the start of the app's process: no one is signed in yet. */
    public synchronized void init(Context context) {
        accounts = context.getSharedPreferences("helpdesk_accounts", Context.MODE_PRIVATE);
        currentUser = null;
    }

    public synchronized void register(String user, String password, Callback callback) {
        if (accounts.contains(user)) {
            callback.onError(USER_ALREADY_EXIST, "user already exist");
            return;
        }
        accounts.edit().putString(user, password).apply();
        callback.onSuccess();
    }

    public synchronized void login(String user, String password, Callback callback) {
        if (password == null || !password.equals(accounts.getString(user, null))) {
            callback.onError(INVALID_PASSWORD, "invalid user or password");
            return;
        }
        currentUser = user;
        callback.onSuccess();
    }

    public synchronized void logout(boolean unbindToken, Callback callback) {
        currentUser = null;
        callback.onSuccess();
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    /** Keeps the messages of each conversation, by service number. */
    public class ChatManager {
        private final Map<String, List<Message>> conversations = new HashMap<>();

        public void sendMessage(Message message, Callback callback) {
            synchronized (ChatClient.this) {
                if (currentUser == null) {
                    callback.onError(201, "not logged in");
                    return;
                }
                if (!conversations.containsKey(message.getTo())) {
                    conversations.put(message.getTo(), new ArrayList<Message>());
                }
                conversations.get(message.getTo()).add(message);
            }
            callback.onSuccess();
        }

        public List<Message> getMessages(String to) {
            synchronized (ChatClient.this) {
                List<Message> messages = conversations.get(to);
                return messages == null ? new ArrayList<Message>() : new ArrayList<>(messages);
            }
        }
    }
}
