/*
 * Stand-in for the Hyphenate helpdesk UI kit (not served on Maven Central): the chat screen shows
 * its title and the messages of that service number's conversation.
 */
package com.hyphenate.helpdesk.easeui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;

public class ChatActivity extends Activity {

    public static final String EXTRA_SERVICE_NUMBER = "serviceIMNumber";
    public static final String EXTRA_TITLE = "titleName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        column.addView(title);
        for (Message message : ChatClient.getInstance().chatManager().getMessages(getIntent().getStringExtra(EXTRA_SERVICE_NUMBER))) {
            TextView text = new TextView(this);
            text.setText(message.toString());
            column.addView(text);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);
    }
}
