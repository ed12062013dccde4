// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

public class JoinMessage extends Message {
   private int at;
   private int sid;

   public JoinMessage(int at, int sid) {
      super(8);
      this.at = at;
      this.sid = sid;
   }

   public int getAT() {
      return at;
   }

   public int getSID() {
      return sid;
   }
}
