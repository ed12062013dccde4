// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

/** Data an application sends to its CA (type 19). */
public class AppEventMessage extends EventMessage {
   public AppEventMessage(byte[] data) {
      super(19, 0, data);
   }
}
