/*
 * Sends one plain-text SMS through the Wireless Messaging API to a number, optionally addressed to
 * a port, opening and closing a new connection on each call.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender
{
    public static final void sendSms(String text, String number, int port)
                    throws IllegalArgumentException, IOException
    {
        // Null or blank numbers are rejected before any connection is opened.
        if (number == null || "".equals(number.trim()))
            throw new IllegalArgumentException("Phone number is invalid");
        
        String url;
        if (port != -1)
        {
            url = "sms://" + number + ":" + port;
        }
        else
        {
            url = "sms://" + number;
        }
        
        MessageConnection conn = (MessageConnection) Connector.open(url);
        try
        {
            TextMessage tmsg = (TextMessage) conn
                            .newMessage(MessageConnection.TEXT_MESSAGE);
            tmsg.setAddress(url);
            tmsg.setPayloadText(text);
            conn.send(tmsg);
        }
        finally
        {
            // Errors from close are swallowed, so a failure from send still reaches the caller
            // unchanged.
            try
            {
                if (conn != null)
                {
                    conn.close();
                }
            }
            catch (Exception err)
            {
            }
        }
    }
}
