// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

public class LogoutMessage extends Message {
   private int uid;

   public LogoutMessage(int uid) {
      super(4);
      this.uid = uid;
   }

   public int getUID() {
      return uid;
   }
}
