/*
 * A ListView backed by an ArrayAdapter of ChatMessage, where each row is a TextView showing
 * ChatMessage.render at a font size read once from AppPreferences. The constructor loads the
 * conversation's history minus the messages still buffered. Those arrive later through addMessage,
 * on the onConversationUpdated path.
 */
package es.dorvitix.engine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import es.dorvitix.settings.AppPreferences;
import es.dorvitix.settings.ChatMessage;
import es.dorvitix.settings.Conversation;

import java.util.Collection;

/**
 * Lista de los mensajes de una conversación; al crearse muestra su historial, salvo el búfer.
 */
public class ConversationView extends ListView {

    private final ArrayAdapter<ChatMessage> messages;

    public ConversationView(Context context, Conversation conversation) {
	super(context);
	// Captured once, so a font change in the preferences only affects views created afterwards.
	final float fontSize = new AppPreferences(context).getFontSize();
	messages = new ArrayAdapter<ChatMessage>(context, 0) {
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
		TextView line = convertView != null ? (TextView) convertView : new TextView(getContext());
		line.setTextSize(fontSize);
		line.setText(getItem(position).render(getContext()));
		return line;
	    }
	};
	setAdapter(messages);
	setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
	// lo que sigue en el búfer llega después, con onConversationUpdated
	Collection<ChatMessage> history = conversation.getHistory();
	// getHistory and getBuffer both return copies, so this removeAll leaves the conversation
	// untouched. ChatMessage does not override equals, so matching is by identity.
	history.removeAll(conversation.getBuffer());
	loadMessages(history);
    }

    public void addMessage(ChatMessage message) {
	messages.add(message);
    }

    public void loadMessages(Collection<ChatMessage> list) {
	for (ChatMessage message : list)
	    messages.add(message);
    }
}
