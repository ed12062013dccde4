package mellatix.tango.newca.view;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.awt.event.WindowEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import mellatix.tango.messages.SupdMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.main.Session;

/** CA.processJask, processRask, processMask: per-session, global and confirmed answers (28 grant, 29 deny). */
public class CAAnswersTest {
   static final String[] KEYS = {"join cnf", "remote open cnf", "become master cnf"},
      ASKS = {"join the", "open the", "become master of the"};
   static CA ca;
   static Session s;

   @BeforeClass
   public static void start() throws Exception {
      ca = Page.login("alice");
      ca.getAgent().receiveServer(new SupdMessage(0, 102, 0, 26, "bob#pc 1 Jan 2000 00:00:00 GMT#10.0.0.9"));
      ca.getAgent().receiveServer(new SupdMessage(10, 102, 100, 23, "")); // bob's chat session
      s = ca.getAgent().getSessionsStore().getSessionBySID(100);
   }

   /** bob's request of this kind (0 join, 1 remote open, 2 become master) answered */
   static int answer(int kind) {
      return kind == 0 ? ca.processJask(10, 102, 100) : kind == 1 ? ca.processRask(10, 102, 100) : ca.processMask(102, 100);
   }

   /** the global options: n for every kind, m for this one */
   static void global(int n, int kind, int m) {
      OptionsDialog o = OptionsDialog.getInstance();
      o.setJoinAuthorization(kind == 0 ? m : n);
      o.setRemoteOpenAuthorization(kind == 1 ? m : n);
      o.setBecomeMasterAuthorization(kind == 2 ? m : n);
   }

   // without a session value each kind follows its own global option: 1 grants, 2 denies
   @Test
   public void global() {
      for (int k = 0; k < 3; k++) {
         global(1, k, 2);
         for (int j = 0; j < 3; j++)
            assertEquals(KEYS[j], j == k ? 29 : 28, answer(j));
      }
   }

   // a session's own value overrides the global option for its kind only
   @Test
   public void perSession() {
      for (int k = 0; k < 3; k++) {
         global(2, k, 2);
         s.put(KEYS[k], 1);
         for (int j = 0; j < 3; j++)
            assertEquals(KEYS[j], j == k ? 28 : 29, answer(j));
         global(1, k, 1);
         s.put(KEYS[k], 2);
         for (int j = 0; j < 3; j++)
            assertEquals(KEYS[j], j == k ? 29 : 28, answer(j));
         s.remove(KEYS[k]);
      }
   }

   // confirmation needed: the question names the user and the application; Yes grants, No or closing denies
   @Test
   public void confirmed() throws Exception {
      global(3, 0, 3);
      for (int k = 0; k < 3; k++) {
         assertEquals(28, confirm(k, "Yes"));
         assertEquals(29, confirm(k, "No"));
         assertEquals(29, confirm(k, null));
      }
   }

   /** asks in the background; presses the button on the question, or closes it for null */
   static int confirm(int k, String button) throws Exception {
      int[] r = {0};
      Thread t = new Thread(() -> r[0] = answer(k));
      t.start();
      Window w = Page.await("User bob wants to " + ASKS[k] + " chat room Do you agree?");
      if (button == null)
         Page.edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
      else
         Page.press(w, button);
      t.join(10000);
      return r[0];
   }
}
