package unnamed;

import java.util.Vector;

/**
 * A message from the service (1: update, text is the URL; 2: information), and through
 * getInstance the queue of messages still to be shown.
 */
public final class Message {

	private static Message instance;
	private Vector messages = new Vector();
	public int type;
	public String text;

	public Message(int type) {
		this.type = type;
	}

	/**
	 * This instance only holds the queue; its own type 0 and null text are not a message.
	 */
	public static final Message getInstance() {
		if (instance == null) {
			instance = new Message(0);
		}
		return instance;
	}

	public final void addMessage(Message message) {
		this.messages.addElement(message);
	}

	/**
	 * This is the live queue, not a copy, in the order the messages were added.
	 */
	public final Vector getMessages() {
		return this.messages;
	}
}
