package mellatix.tango.newca.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import mellatix.tango.messages.CommandMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.messages.SupdMessage;
import mellatix.tango.newca.Page;

/** HiddenFrameManager: the ini's two hidden frames handed to hidden applets (AT 13) as sessions come and go. */
public class HiddenFrameManagerTest {
   static TCAAgent agent;

   static void rx(Message m) {
      agent.receiveServer(m);
   }

   /** the daemon starts hidden applet aid in session sid; the frame its window got, or "none" */
   static String start(int sid, int aid) throws Exception {
      rx(new CommandMessage(13, sid, aid));
      String t = Page.app("aid=" + aid + " ").getTitle();
      return t.contains("frame=") ? t.substring(t.indexOf("frame=") + 6) : "none";
   }

   // local new and join sessions take frames, others' joins and leaves don't; a local leave or an end frees one
   @Test
   public void framesTakenAndFreed() throws Exception {
      agent = Page.login("alice").getAgent();
      int me = agent.getUsersStore().getLocalUser().getUID();
      rx(new SupdMessage(0, 102, 0, 26, "bob#pc 1 Jan 2000 00:00:00 GMT#10.0.0.9"));
      assertEquals("frm0", start(500, 60));
      rx(new SupdMessage(13, 102, 501, 23, ""));
      assertEquals("frm1", start(501, 61));
      rx(new SupdMessage(13, 102, 500, 23, ""));
      assertEquals("none", start(502, 62));
      rx(new SupdMessage(13, 102, 501, 24, ""));
      assertEquals("none", start(503, 63));
      rx(new SupdMessage(13, me, 501, 24, ""));
      assertEquals("frm1", start(504, 64));
      rx(new SupdMessage(13, 0, 500, 24, ""));
      assertEquals("frm0", start(505, 65));

      // frames reserved before their sessions appear are not handed out again
      rx(new SupdMessage(13, 0, 504, 24, ""));
      rx(new SupdMessage(13, 0, 505, 24, ""));
      assertEquals("frm0 frm1 null", agent.getHiddenFrame(70) + " " + agent.getHiddenFrame(71) + " " + agent.getHiddenFrame(72));
   }
}
