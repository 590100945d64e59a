// Stand-in for the phone's SMS API (JSR-120, javax.wireless.messaging), which no registry serves:
// only what GameCanvas.sendSms calls.
package javax.wireless.messaging;

/**
 * JSR-120's Message also declares getAddress, setAddress and getTimestamp; this stub has none.
 */
public interface Message {
}
