/*
 * Checks that both configuration readers build the right application class for each type and
 * system constraint under a faked os.name. check writes one ini section and one '#' text line per
 * type-constraint pair, runs ConfigurationReader2 into the agent's store and ConfigurationReader
 * into a fresh AppsStore, then restores os.name. Results are matched against the INI and TEXT
 * class tables, along with parsed allowed and path values.
 */
package mellatix.tango.newca.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

import mellatix.tango.newca.Page;

/** The readers (ini: ConfigurationReader2, '#' text: ConfigurationReader): types and the system constraint. */
public class ReadersTest {
   /**
    * Index i of TYPES picks the expected class in INI and TEXT; TEXT's null means a type 5 text
    * line builds nothing.
    */
   static final int[] TYPES = {0, 1, 4, 5}, CONSTRAINTS = {0, 1, 2, 7};
   static final Class[] INI = {AppletType.class, ApplicationType.class, FramedAppletType.class, HiddenAppletType.class},
      TEXT = {AppletType.class, ApplicationType.class, AppletInFrameType.class, null};
   static TCAAgent agent;

   @BeforeClass
   public static void start() throws Exception {
      agent = Page.open(Page.ini()).getAgent();
   }

   /** AT base + 10 * type + constraint (text: + 100) read under this os.name: built for constraint 0 or own only */
   static void check(String os, int base, int own, String sep) throws Exception {
      StringBuffer ini = new StringBuffer("[Other]\ntype = 0\nAT = " + (base + 8) + "\nsystem constraint = 0\n[App x]\nAT = "
         + (base + 9) + "\nsystem constraint = 0\n"), text = new StringBuffer("%Tools%\n");
      for (int t : TYPES)
         for (int c : CONSTRAINTS) {
            // For example, base 1000, type 4 and constraint 2 give AT 1042, and the text line uses
            // 1142.
            int at = base + 10 * t + c;
            ini.append("[App " + at + "]\ntype = " + t + "\nAT = " + at + "\nsystem constraint = " + c
               + "\nallowed = 1\npath = apps\nname = x\n");
            text.append("#" + t + "#" + (at + 100) + "#" + c + "#n#k#Tools#1#apps#x#1\n");
         }
      AppsStore store = agent.getAppsStore(), textStore = new AppsStore(agent);
      String saved = System.getProperty("os.name");
      System.setProperty("os.name", os);
      // os.name is restored in finally so a failed read still leaves the real value for later
      // tests.
      try {
         new ConfigurationReader2(agent, Page.file(ini.toString())).readConfiguration();
         new ConfigurationReader(textStore, Page.file(text + "#").toString()).readConfiguration();
      } finally {
         System.setProperty("os.name", saved);
      }
      for (int i = 0; i < TYPES.length; i++)
         for (int c : CONSTRAINTS) {
            int at = base + 10 * TYPES[i] + c;
            // On Linux (own 2), constraints 0 and 2 expect a class, while 1 and 7 expect null.
            boolean ok = c == 0 || c == own;
            Object a = store.get(at), b = textStore.get(at + 100);
            assertEquals("ini " + at, ok ? INI[i] : null, a == null ? null : a.getClass());
            assertEquals("text " + at, ok ? TEXT[i] : null, b == null ? null : b.getClass());
         }
      assertEquals(1, ((Application)store.get(base)).get("allowed"));
      // The path "apps" comes back with the platform separator appended; base + 10 is a type 1
      // entry.
      assertEquals("apps" + sep, ((Application)store.get(base + 10)).get("path"));
      assertEquals("apps" + sep, ((Application)textStore.get(base + 110)).get("path"));
      // base + 8 is the [Other] section and base + 9 the [App x] one without a type line; neither
      // may be stored.
      assertNull(store.get(base + 8));
      assertNull(store.get(base + 9));
   }

   // on Linux constraint 2 (and 0) is built with "/" paths; 1 and others are dropped
   @Test
   public void linux() throws Exception {
      check("Linux", 1000, 2, "/");
   }

   // on Windows constraint 1 (and 0) is built with "\" paths; 2 and others are dropped
   @Test
   public void windows() throws Exception {
      check("Windows 2000", 2000, 1, "\\");
   }
}
