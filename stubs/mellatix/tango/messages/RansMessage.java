// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

public class RansMessage extends Message {
   private int at;
   private int localUid;
   private int remoteUid;
   private int sid;
   private int answer;

   public RansMessage(int at, int localUid, int remoteUid, int sid, int answer) {
      super(6);
      this.at = at;
      this.localUid = localUid;
      this.remoteUid = remoteUid;
      this.sid = sid;
      this.answer = answer;
   }

   public int getAT() {
      return at;
   }

   public int getLocalUID() {
      return localUid;
   }

   public int getRemoteUID() {
      return remoteUid;
   }

   public int getSID() {
      return sid;
   }

   public int getAnswer() {
      return answer;
   }
}
