/*
 * open keeps the URL as the default recipient for newMessage(type), and send records each
 * message's address and text.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * A stand-in for the phone's SMS service: the class MicroEmulator opens for sms:// URLs, ahead of
 * microemu-jsr-120's (which sends nothing). It makes text messages, and each one sent is printed and
 * kept in SENT as {address, text}. Nothing is received.
 */
public class Connection implements MessageConnection, ClosedConnection {
    public static final List<String[]> SENT = Collections.synchronizedList(new ArrayList<String[]>());

    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String to) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only text messages: " + type);
        }
        return new Text(to);
    }

    public int numberOfSegments(Message message) {
        // Always one segment here, whatever the text's length; JSR 120 counts the segments a
        // message needs.
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("this stand-in receives nothing");
    }

    public void send(Message message) throws IOException {
        String text = ((TextMessage) message).getPayloadText();
        SENT.add(new String[] {message.getAddress(), text});
        System.out.println("SMS sent to " + message.getAddress() + ": " + text);
    }

    /**
     * The listener is dropped and never called.
     */
    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        private String address;
        private String text;
        private final Date timestamp = new Date();

        Text(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
