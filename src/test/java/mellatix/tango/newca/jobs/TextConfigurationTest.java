/*
 * Feeds ConfigurationReader a file in the '#' format and checks the store it fills. The block
 * between the two '%' lines names the folders. Each later '#'-separated line gives a kind, an AT,
 * a flag, names, a folder and a location, and its kind picks the Application subclass. The line
 * whose third field is 1 is left out, so only three of the four lines reach the store.
 */
package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import mellatix.tango.newca.Page;
import mellatix.tango.newca.main.Application;
import mellatix.tango.newca.main.AppletInFrameType;
import mellatix.tango.newca.main.AppletType;
import mellatix.tango.newca.main.ApplicationType;
import mellatix.tango.newca.main.AppsStore;
import mellatix.tango.newca.main.ConfigurationReader;

/** ConfigurationReader reads the '#' format's folders and applications into an AppsStore. */
public class TextConfigurationTest {
   // folders between '%'s; applet, application and applet-in-frame lines by type; the Windows-only line left out
   @Test
   public void foldersAndApplicationsByType() throws Exception {
      // Fields after the leading '#': kind, AT, the flag, app name, nickname, folder, a 1, then
      // the location. Kind 0 adds height and width, kind 1 a program name, and kind 4 a frame
      // name.
      String url = Page.file("%\nCommunication\nTools\n%\n"
         + "#0#10#0#chat#chat room#Communication#1#apps/chat.html#300#400\n"
         + "#1#11#0#editor#shared editor#Tools#1#apps#editor\n"
         + "#4#12#0#board#whiteboard#Tools#1#apps/board.html#board\n"
         + "#0#15#1#winonly#w#Tools#1#apps/w.html#10#10\n#\n").toString();
      AppsStore store = new AppsStore(null);
      ConfigurationReader r = new ConfigurationReader(store, url);
      r.readConfiguration();
      assertArrayEquals(new String[] {"Communication", "Tools"}, r.getFolders());
      assertEquals(3, store.size());
      Application a = (Application)store.get(10), e = (Application)store.get(11), b = (Application)store.get(12);
      assertTrue(a instanceof AppletType && e instanceof ApplicationType && b instanceof AppletInFrameType);
      // For the applet, 300 lands in height and 400 in width, in the line's order.
      assertEquals("chat chat room Communication apps/chat.html 300 400", a.get("app name") + " " + a.get("nickname")
         + " " + a.get("folders") + " " + a.get("url") + " " + a.get("height") + " " + a.get("width"));
      // The application line's apps and editor become path and name, and the path gains a trailing
      // slash: apps becomes apps/.
      assertEquals("apps/ editor", e.get("path") + " " + e.get("name"));
      assertEquals("apps/board.html board", b.get("url") + " " + b.get("frame"));
   }
}
