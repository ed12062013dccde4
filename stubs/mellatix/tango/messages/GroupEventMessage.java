// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

/** A CA event for the listed users only (type 18). */
public class GroupEventMessage extends EventMessage {
   private int[] uids;

   public GroupEventMessage(int dest, int[] uids, byte[] data) {
      super(18, dest, data);
      this.uids = uids;
   }

   public int[] getUIDs() {
      return uids;
   }
}
