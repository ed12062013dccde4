// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

import java.io.Serializable;

/** A message between session server, daemon, CA and applications; getType tells its kind. */
public abstract class Message implements Serializable {
   private int type;

   protected Message(int type) {
      this.type = type;
   }

   public int getType() {
      return type;
   }
}
