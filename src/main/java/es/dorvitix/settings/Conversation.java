/*
 * Keeps each message in two queues: a history capped at historySize that drops its oldest entries,
 * and an unbounded buffer that the view drains. addMessage feeds both and counts mentions.
 * getHistory and getBuffer return copies, so callers may change them freely.
 */
package es.dorvitix.settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

/**
 * Una conversación: su historial (como mucho historySize mensajes) y el búfer de mensajes que la
 * vista aún no ha mostrado.
 * 
 * Tipos: 1 canal, 2 privado, 3 estado del servidor. Estados: 1 normal, 2 en pantalla, 3 mensaje
 * nuevo, 5 te nombran.
 */
public abstract class Conversation {

    private final String title;
    private int status = 1;
    private int historySize = 50;
    private int newMentions;
    private final LinkedList<ChatMessage> history = new LinkedList<ChatMessage>();
    private final LinkedList<ChatMessage> buffer = new LinkedList<ChatMessage>();

    protected Conversation(String title) {
	this.title = title;
    }

    public abstract int getType();

    public String getTitle() { return title; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    public void setHistorySize(int historySize) {
	this.historySize = historySize;
    }

    public void addMessage(ChatMessage message) {
	history.add(message);
	// Example: with historySize 2, adding a, b and c leaves b and c in history but all three in
	// the buffer.
	while (history.size() > historySize)
	    history.removeFirst();
	buffer.add(message);
	// Only type 1 messages count as mentions, and they accumulate until clearNewMentions.
	if (message.getType() == 1)
	    newMentions++;
    }

    public Collection<ChatMessage> getHistory() {
	return new ArrayList<ChatMessage>(history);
    }

    public boolean hasBufferedMessages() { return !buffer.isEmpty(); }
    /**
     * Returns the oldest buffered message first, or null once the buffer is empty.
     */
    public ChatMessage pollBufferedMessage() { return buffer.poll(); }
    public Collection<ChatMessage> getBuffer() { return new ArrayList<ChatMessage>(buffer); }
    public void clearBuffer() { buffer.clear(); }

    public int getNewMentions() { return newMentions; }
    public void clearNewMentions() { newMentions = 0; }
}
