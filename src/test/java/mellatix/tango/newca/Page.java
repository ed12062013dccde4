package mellatix.tango.newca;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import host.Browser;
import host.SessionServer;
import mellatix.tango.newca.view.CA;

/**
 * The page the tests run the CA in, as the README starts it: the session server stand-in on a free
 * port of this machine and the CA in the browser stand-in on web/ with a copy of web/ca.ini that
 * points at that port. One CA per JVM (TCAAgent keeps a static instance).
 */
public class Page {
   public static int port;
   public static CA ca;

   /** starts the session server stand-in on a free port */
   public static int startServer() throws Exception {
      ServerSocket s = new ServerSocket(0);
      port = s.getLocalPort();
      s.close();
      Thread t = new Thread(() -> {
         try {
            SessionServer.main(new String[] {"" + port, "stubs/accounts.txt"});
         } catch (Exception e) {
            e.printStackTrace();
         }
      });
      t.setDaemon(true);
      t.start();
      waitFor(() -> Peer.canConnect(port));
      return port;
   }

   /** web/ca.ini pointing at the server's port, with the replacements (old, new, ...) made */
   public static String ini(String... replace) throws Exception {
      String text = new String(Files.readAllBytes(new File("web/ca.ini").toPath()), "ISO-8859-1");
      text = text.replace("port = 4000", "port = " + port);
      for (int i = 0; i < replace.length; i += 2)
         text = text.replace(replace[i], replace[i + 1]);
      return file(text).toString();
   }

   /** a temporary file holding the text */
   public static URL file(String text) throws Exception {
      File f = File.createTempFile("page", ".txt");
      f.deleteOnExit();
      FileWriter w = new FileWriter(f);
      w.write(text);
      w.close();
      return f.toURI().toURL();
   }

   /**
    * Opens the page in the browser stand-in with these parameters after web/ and the config; returns
    * once the CA's init has run (or shows the login dialog, which it does with host and port).
    */
   public static CA open(String config, String... params) throws Exception {
      String[] args = new String[params.length + 2];
      args[0] = "web";
      args[1] = "config=" + config;
      System.arraycopy(params, 0, args, 2, params.length);
      Thread t = new Thread(() -> {
         try {
            Browser.main(args);
         } catch (Exception e) {
            e.printStackTrace();
         }
      });
      t.start();
      waitFor(() -> !t.isAlive() || window("Tango Interactive Login") != null);
      for (Frame f : Frame.getFrames())
         if (f.getComponentCount() > 0 && f.getComponent(0) instanceof CA)
            ca = (CA)f.getComponent(0);
      return ca;
   }

   /** the usual start: server, then the page with the server's host and port, logged in as name */
   public static CA login(String name) throws Exception {
      startServer();
      open(ini(), "host=localhost", "port=" + port);
      logIn(name, name);
      waitFor(() -> ca.getJMenuBar() != null && ca.getAgent().getUsersStore().getLocalUser() != null);
      return ca;
   }

   /** fills in the open login dialog and presses Log in */
   public static void logIn(String name, String password) throws Exception {
      waitFor(() -> window("Tango Interactive Login") != null);
      Window d = window("Tango Interactive Login");
      Vector fields = all(d, JTextField.class);
      edt(() -> {
         ((JTextField)fields.elementAt(0)).setText(name);
         ((JTextField)fields.elementAt(1)).setText(password);
      });
      press(d, "Log in");
   }

   /** the visible dialog or frame whose title or text contains s, or null */
   public static Window window(String s) {
      for (Window w : Window.getWindows())
         if (w.isShowing() && (title(w).contains(s) || text(w).contains(s)))
            return w;
      return null;
   }

   /** waits for a visible window whose title or text contains s */
   public static Window await(String s) throws Exception {
      waitFor(() -> window(s) != null);
      return window(s);
   }

   static String title(Window w) {
      if (w instanceof Frame) return "" + ((Frame)w).getTitle();
      if (w instanceof java.awt.Dialog) return "" + ((java.awt.Dialog)w).getTitle();
      return "";
   }

   /** the texts of the labels and text components under c, joined by spaces */
   public static String text(Component c) {
      StringBuffer b = new StringBuffer();
      if (c instanceof JLabel) b.append(((JLabel)c).getText()).append(' ');
      if (c instanceof JTextComponent) b.append(((JTextComponent)c).getText()).append(' ');
      if (c instanceof Container)
         for (Component k : ((Container)c).getComponents())
            b.append(text(k));
      return b.toString();
   }

   /** the components of this class under c, in order */
   public static Vector all(Component c, Class k) {
      Vector v = new Vector();
      if (k.isInstance(c)) v.addElement(c);
      if (c instanceof Container)
         for (Component x : ((Container)c).getComponents())
            v.addAll(all(x, k));
      return v;
   }

   /** clicks the button with this text under c, later on the event thread */
   public static void press(Component c, String text) {
      Vector v = all(c, AbstractButton.class);
      for (int i = 0; i < v.size(); i++) {
         AbstractButton b = (AbstractButton)v.elementAt(i);
         if (text.equals(b.getText())) {
            SwingUtilities.invokeLater(() -> b.doClick());
            return;
         }
      }
      throw new AssertionError("no button " + text + " in " + c);
   }

   /** the application window the daemon stand-in opened whose title contains s */
   public static Frame app(String s) throws Exception {
      waitFor(() -> appOrNull(s) != null);
      return appOrNull(s);
   }

   static Frame appOrNull(String s) {
      for (Frame f : Frame.getFrames())
         if (f.isShowing() && f.getTitle().contains(s) && f.getTitle().contains(" aid="))
            return f;
      return null;
   }

   /** what the application window shows */
   public static String appLog(Frame f) {
      return ((JTextArea)all(f, JTextArea.class).elementAt(0)).getText();
   }

   /** types a line into the application window */
   public static void appType(Frame f, String line) throws Exception {
      JTextField t = (JTextField)all(f, JTextField.class).elementAt(0);
      edt(() -> {
         t.setText(line);
         t.postActionEvent();
      });
   }

   /** closes the application window as its user would */
   public static void appClose(Frame f) throws Exception {
      edt(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
   }

   public static void edt(Runnable r) throws Exception {
      SwingUtilities.invokeAndWait(r);
   }

   /** waits up to ten seconds for the condition, then fails */
   public static void waitFor(BooleanSupplier c) throws Exception {
      long end = System.currentTimeMillis() + 10000;
      while (!c.getAsBoolean()) {
         if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
         Thread.sleep(50);
      }
   }
}
