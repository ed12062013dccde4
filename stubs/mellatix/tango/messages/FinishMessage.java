// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

public class FinishMessage extends Message {
   private int aid;

   public FinishMessage(int aid) {
      super(17);
      this.aid = aid;
   }

   public int getAID() {
      return aid;
   }
}
