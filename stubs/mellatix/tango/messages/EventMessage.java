// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

/** A CA event (type 3): data for the other users' CAs; dest -7 addresses the CAs. */
public class EventMessage extends Message {
   private int dest;
   private byte[] data;

   public EventMessage(int dest, byte[] data) {
      this(3, dest, data);
   }

   protected EventMessage(int type, int dest, byte[] data) {
      super(type);
      this.dest = dest;
      this.data = data;
   }

   public int getDest() {
      return dest;
   }

   public byte[] getData() {
      return data;
   }

   public int getLen() {
      return data.length;
   }
}
