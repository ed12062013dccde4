// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

public class JansMessage extends Message {
   private int at;
   private int sid;
   private int uid;
   private int answer;

   public JansMessage(int at, int sid, int uid, int answer) {
      super(16);
      this.at = at;
      this.sid = sid;
      this.uid = uid;
      this.answer = answer;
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

   public int getAnswer() {
      return answer;
   }
}
