// Stand-in for the browser's JavaScript objects (host code, not part of the CA): an object with
// members; the browser stand-in registers the window each applet sees and answers call and eval.
package netscape.javascript;

import java.applet.Applet;
import java.util.Hashtable;

public class JSObject {
   private static Hashtable windows = new Hashtable();
   private Hashtable members = new Hashtable();

   /** the page's window for this applet, null when no browser registered one */
   public static JSObject getWindow(Applet applet) {
      return (JSObject)windows.get(applet);
   }

   /** the browser registers the window it answers for this applet */
   public static void setWindow(Applet applet, JSObject window) {
      windows.put(applet, window);
   }

   /** the member's value, null when absent */
   public Object getMember(String name) {
      return members.get(name);
   }

   public void setMember(String name, Object value) {
      members.put(name, value);
   }

   /** calls a method of the object; a plain object has none and answers null */
   public Object call(String name, Object... args) {
      return null;
   }

   /** evaluates a script in the object; a plain object ignores it */
   public Object eval(String script) {
      return null;
   }
}
