// Stand-in for the web browser page that loads the CA (host code, not part of the CA): the applet's
// stub and context, its JavaScript window with the local daemon plug-in as document.plugin.
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import netscape.javascript.JSObject;

import mellatix.tango.structures.LocalBase;

/**
 * Usage: java --limit-modules java.se -cp target/classes host.Browser &lt;page folder&gt; name=value...
 */
public class Browser implements AppletStub, AppletContext {
   private URL base;
   private Hashtable params = new Hashtable();
   private Applet applet;
   private Frame frame;

   public static void main(String[] args) throws Exception {
      Browser b = new Browser();
      b.base = new File(args[0]).getAbsoluteFile().toURI().toURL();
      for (int i = 1; i < args.length; i++) {
         int eq = args[i].indexOf('=');
         b.params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
      }
      b.show(new mellatix.tango.newca.view.CA());
   }

   private void show(Applet a) {
      applet = a;
      applet.setStub(this);
      JSObject.setWindow(applet, new PageWindow());
      frame = new Frame("CA - " + base);
      frame.add(applet);
      frame.setSize(700, 500);
      frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            close();
         }
      });
      frame.setVisible(true);
      applet.init();
      applet.start();
      frame.validate();
   }

   /** what closing the page does: the applet ends, then the program */
   private void close() {
      applet.stop();
      applet.destroy();
      frame.dispose();
      System.exit(0);
   }

   /** the page's JavaScript window */
   class PageWindow extends JSObject {
      PageWindow() {
         JSObject document = new JSObject();
         document.setMember("plugin", new LocalBase());
         setMember("document", document);
         setMember("top", this);
      }

      /** the sizes come from the frame as it is now */
      public Object getMember(String name) {
         Rectangle r = frame.getBounds();
         Insets i = frame.getInsets();
         if (name.equals("screenX")) return new Double(r.x);
         if (name.equals("screenY")) return new Double(r.y);
         if (name.equals("outerWidth")) return new Double(r.width);
         if (name.equals("outerHeight")) return new Double(r.height);
         if (name.equals("innerWidth")) return new Double(r.width - i.left - i.right);
         if (name.equals("innerHeight")) return new Double(r.height - i.top - i.bottom);
         return super.getMember(name);
      }

      public Object call(String name, Object... args) {
         if (name.equals("open"))
            System.out.println("open " + args[0]);
         return null;
      }

      public Object eval(String script) {
         if (script.equals("close();"))
            close();
         return null;
      }
   }

   // AppletStub

   public boolean isActive() {
      // Always true, even after close calls stop; a browser reports an applet active only between
      // start and stop.
      return true;
   }

   public URL getDocumentBase() {
      return base;
   }

   public URL getCodeBase() {
      return base;
   }

   public String getParameter(String name) {
      return (String)params.get(name);
   }

   public AppletContext getAppletContext() {
      return this;
   }

   /**
    * Ignored here, where a browser would resize the applet; the frame keeps the size set in show.
    */
   public void appletResize(int width, int height) {
   }

   // AppletContext

   public AudioClip getAudioClip(URL url) {
      return null;
   }

   public Image getImage(URL url) {
      return Toolkit.getDefaultToolkit().getImage(url);
   }

   public Applet getApplet(String name) {
      // Null for every name, where a browser returns the page's applet of that name.
      return null;
   }

   public Enumeration getApplets() {
      Vector v = new Vector();
      v.addElement(applet);
      return v.elements();
   }

   /**
    * Only prints the URL; a browser would show the document.
    */
   public void showDocument(URL url) {
      System.out.println("open " + url);
   }

   public void showDocument(URL url, String target) {
      System.out.println("open " + url + " in " + target);
   }

   public void showStatus(String status) {
      System.out.println("status: " + status);
   }

   /**
    * Keeps nothing, so getStream gives null; a browser stores each stream under its key.
    */
   public void setStream(String key, InputStream stream) {
   }

   public InputStream getStream(String key) {
      return null;
   }

   public Iterator getStreamKeys() {
      return new Vector().iterator();
   }
}
