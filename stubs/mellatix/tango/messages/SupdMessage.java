// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

public class SupdMessage extends Message {
   private int at;
   private int uid;
   private int sid;
   private int param;
   private String name;

   public SupdMessage(int at, int uid, int sid, int param, String name) {
      super(7);
      this.at = at;
      this.uid = uid;
      this.sid = sid;
      this.param = param;
      this.name = name;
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

   public int getPARAM() {
      return param;
   }

   public String getName() {
      return name;
   }
}
