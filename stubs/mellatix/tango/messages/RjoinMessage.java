// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

public class RjoinMessage extends Message {
   private int at;
   private int sid;
   private int uid;

   public RjoinMessage(int at, int sid, int uid) {
      super(13);
      this.at = at;
      this.sid = sid;
      this.uid = uid;
   }

   public int getAT() {
      return at;
   }

   public int getSID() {
      return sid;
   }

   public int getUID() {
      return uid;
   }
}
