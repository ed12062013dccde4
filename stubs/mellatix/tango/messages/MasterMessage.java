// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

public class MasterMessage extends Message {
   private int sid;

   public MasterMessage(int sid) {
      super(14);
      this.sid = sid;
   }

   public int getSID() {
      return sid;
   }
}
