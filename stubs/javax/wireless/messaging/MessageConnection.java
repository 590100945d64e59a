// Stand-in for the phone's SMS API (JSR-120, javax.wireless.messaging), which no registry serves:
// only what GameCanvas.sendSms calls.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    /**
     * JSR-120 also declares receive, numberOfSegments and newMessage with an address; this stub
     * omits them.
     */
    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
