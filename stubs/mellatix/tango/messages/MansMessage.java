// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

public class MansMessage extends Message {
   private int sid;
   private int uid;
   private int answer;

   public MansMessage(int sid, int uid, int answer) {
      super(10);
      this.sid = sid;
      this.uid = uid;
      this.answer = answer;
   }

   public int getSID() {
      return sid;
   }

   public int getUID() {
      return uid;
   }

   public int getAnswer() {
      return answer;
   }
}
