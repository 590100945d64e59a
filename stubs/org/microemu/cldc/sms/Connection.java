// Stand-in for the operator's paid SMS, a billing service: the connection that MicroEmulator's
// Connector.open("sms://...") looks up. It answers unpaid (send throws IOException), unless a
// test's own call to setDelivering(true) makes it deliver.
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
    private static boolean delivering = false;

    public static void setDelivering(boolean deliver) {
        delivering = deliver;
    }

    public javax.microedition.io.Connection open(String name) {
        return new Connection();
    }

    public Message newMessage(String type) {
        return new TextMessage() {
            public void setPayloadText(String data) {
            }
        };
    }

    public void send(Message msg) throws IOException {
        if (!delivering) {
            throw new IOException("SMS not paid");
        }
    }

    public void close() {
    }
}
