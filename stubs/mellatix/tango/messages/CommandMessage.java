// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

public class CommandMessage extends Message {
   private int at;
   private int sid;
   private int aid;

   public CommandMessage(int at, int sid, int aid) {
      super(1);
      this.at = at;
      this.sid = sid;
      this.aid = aid;
   }

   public int getAT() {
      return at;
   }

   public int getSID() {
      return sid;
   }

   public int getAID() {
      return aid;
   }
}
