package mellatix.tango.newca.view;

import static org.junit.Assert.assertEquals;

import java.util.Enumeration;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import mellatix.tango.messages.SupdMessage;
import mellatix.tango.newca.Page;
import mellatix.tango.newca.main.Application;
import mellatix.tango.newca.main.IniFile;

/** CA.setStartingPrivileges, run as the local user is added: the server's application list and the "show" roles. */
public class CAPrivilegesTest {
   static CA ca;

   @BeforeClass
   public static void start() throws Exception {
      ca = Page.login("alice");
   }

   /** the server section's "applications" list (none: no list) */
   static void serverList(String... ats) {
      IniFile ini = ca.getAgent().getIniFile();
      ini.setVectorProperty(ca.getServerSection(), "applications", null);
      for (String at : ats) ini.setVectorProperty(ca.getServerSection(), "applications", at);
   }

   /** the ATs enabled once the local user comes (again) with this role */
   static String enabled(String role) {
      ca.getAgent().receiveServer(new SupdMessage(0, 100, 0, 26, "alice#pc 1 Jan 2000 00:00:00 GMT#10.0.0.9"
         + (role == null ? "" : "#" + role)));
      TreeSet on = new TreeSet();
      for (Enumeration e = ca.getAgent().getAppsStore().elements(); e.hasMoreElements();) {
         Application a = (Application)e.nextElement();
         if ("yes".equals(a.get("enabled"))) on.add(a.getAT());
      }
      return on.toString();
   }

   // a server list enables only its ATs, and a matching role does not enable one it leaves out (12: show teacher)
   @Test
   public void serverListLimits() {
      serverList("10", "11");
      assertEquals("[10, 11]", enabled("teacher"));
   }

   // without a server list a "show" list hides the application from other roles, but not from a user without a role
   @Test
   public void showRoles() {
      serverList();
      assertEquals("[10, 11, 12, 13, 14, 40]", enabled("teacher"));
      assertEquals("[10, 11, 13, 14, 40]", enabled("student"));
      assertEquals("[10, 11, 12, 13, 14, 40]", enabled(null));
   }
}
