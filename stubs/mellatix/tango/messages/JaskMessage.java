// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

public class JaskMessage extends Message {
   private int at;
   private int uid;
   private int sid;

   public JaskMessage(int at, int uid, int sid) {
      super(15);
      this.at = at;
      this.uid = uid;
      this.sid = sid;
   }

   public int getAT() {
      return at;
   }

   public int getUID() {
      return uid;
   }

   public int getSID() {
      return sid;
   }
}
