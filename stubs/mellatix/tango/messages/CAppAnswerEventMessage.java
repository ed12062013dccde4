// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

/** Data the CA sends to an application (type 20). */
public class CAppAnswerEventMessage extends EventMessage {
   public CAppAnswerEventMessage(byte[] data) {
      super(20, 0, data);
   }
}
