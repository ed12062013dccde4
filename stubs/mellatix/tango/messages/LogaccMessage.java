// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

public class LogaccMessage extends Message {
   private int uid;
   private String username;
   private String privileges;

   public LogaccMessage(int uid, String username, String privileges) {
      super(12);
      this.uid = uid;
      this.username = username;
      this.privileges = privileges;
   }

   public int getUID() {
      return uid;
   }

   public String getUsername() {
      return username;
   }

   public String getPrivileges() {
      return privileges;
   }
}
