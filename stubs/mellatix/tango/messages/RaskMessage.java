// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

public class RaskMessage extends Message {
   private int at;
   private int localUid;
   private int sid;

   public RaskMessage(int at, int localUid, int sid) {
      super(5);
      this.at = at;
      this.localUid = localUid;
      this.sid = sid;
   }

   public int getAT() {
      return at;
   }

   public int getLocalUID() {
      return localUid;
   }

   public int getSID() {
      return sid;
   }
}
