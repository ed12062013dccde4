// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

public class MaskMessage extends Message {
   private int uid;
   private int sid;

   public MaskMessage(int uid, int sid) {
      super(9);
      this.uid = uid;
      this.sid = sid;
   }

   public int getUID() {
      return uid;
   }

   public int getSID() {
      return sid;
   }
}
