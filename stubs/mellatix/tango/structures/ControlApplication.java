// Stand-in for the local daemon's side of a CA (host code, not part of the CA): the connection to
// the session server and the applications it starts, each shown as a small window.
package mellatix.tango.structures;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import mellatix.tango.interfaces.ControlAppletBaseInterf;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.Message;

public class ControlApplication {
   private ControlAppletBaseInterf cab;
   /** the current connection; null when none */
   private volatile Socket socket;
   private ObjectOutputStream out;
   private String serverHost;
   /** the started applications' windows, by Integer AID */
   private Hashtable apps = new Hashtable();

   ControlApplication(ControlAppletBaseInterf cab) {
      this.cab = cab;
   }

   public int getStatus() {
      return 0;
   }

   /** connects to the session server; a reader thread hands its messages to the CA */
   public synchronized void openConnection(String host, int port) throws IOException {
      closeConnection();
      final Socket s = new Socket(host, port);
      final ObjectInputStream in;
      try {
         out = new ObjectOutputStream(s.getOutputStream());
         out.flush();
         in = new ObjectInputStream(s.getInputStream());
      } catch (IOException e) {
         s.close();
         throw e;
      }
      socket = s;
      serverHost = host;
      new Thread("server reader") {
         public void run() {
            read(s, in);
         }
      }.start();
   }

   private void read(Socket s, ObjectInputStream in) {
      try {
         while (true) {
            Message m = (Message)in.readObject();
            try {
               cab.receiveServer(m);
            } catch (RuntimeException e) {
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
         // only a connection that is still the current one broke; a replaced or closed one ends
         // quietly. Its applications end with it: their AIDs mean nothing to the next server.
         if (s == socket) {
            socket = null;
            try { s.close(); } catch (IOException e2) {}
            logout();
            cab.error(1);
         }
      }
   }

   public void closeConnection() {
      Socket s = socket;
      socket = null;
      try {
         if (s != null) s.close();
      } catch (IOException e) {
      }
   }

   public String getServerHost() {
      return serverHost;
   }

   public synchronized void sendCABToCS(Message m) {
      try {
         out.writeObject(m);
         out.reset();
         out.flush();
      } catch (IOException e) {
         System.out.println("sendCABToCS: " + e);
      }
   }

   public void startApplet(String url, int aid, int sid, int at, String h, String w, String x, String y) {
      start(aid, sid, at, url + " aid=" + aid + " sid=" + sid, null);
   }

   public void startAppletInFrame(String url, int aid, int sid, int at, String frame) {
      start(aid, sid, at, url + " aid=" + aid + " sid=" + sid + " frame=" + frame,
         "frame " + frame + ": " + cab.getDefaultContent(frame));
   }

   public void startApplication(String url, int aid, int sid, int at) {
      start(aid, sid, at, url + " aid=" + aid + " sid=" + sid, null);
   }

   private void start(int aid, int sid, int at, String title, String content) {
      apps.put(new Integer(aid), new AppWindow(aid, title, content));
      cab.addApplication(aid, sid, at);
   }

   public boolean appExists(int aid) {
      return apps.containsKey(new Integer(aid));
   }

   /** closes the application without telling the CA */
   public void finish(int aid) {
      AppWindow w = (AppWindow)apps.remove(new Integer(aid));
      if (w != null) w.dispose();
   }

   public void setFocus(int aid) {
      AppWindow w = (AppWindow)apps.get(new Integer(aid));
      if (w != null) w.toFront();
   }

   /** closes every application started here */
   public void logout() {
      Enumeration e = ((Hashtable)apps.clone()).keys();
      while (e.hasMoreElements())
         finish(((Integer)e.nextElement()).intValue());
   }

   public void userLoggedIn(String configUrl) {
      System.out.println("user logged in, configuration " + configUrl);
   }

   /** shows the bytes the CA sent in the application's window */
   public void sendCABToApp(int aid, Message msg) {
      AppWindow w = (AppWindow)apps.get(new Integer(aid));
      byte[] data = ((EventMessage)msg).getData();
      StringBuffer nums = new StringBuffer();
      StringBuffer text = new StringBuffer();
      for (int i = 0; i < data.length; i++) {
         nums.append(i == 0 ? "" : " ").append(data[i] & 0xff);
         if (i > 0) text.append(data[i] >= 32 && data[i] < 127 ? (char)data[i] : '.');
      }
      if (w == null)
         System.out.println("no application " + aid + " for " + nums);
      else
         w.log.append("<- " + nums + "  \"" + text + "\"\n");
   }

   /** a started application: a line typed in its field goes to the CA */
   class AppWindow extends JFrame implements ActionListener {
      int aid;
      JTextArea log = new JTextArea(8, 40);
      JTextField field = new JTextField();

      AppWindow(int aid, String title, String content) {
         super(title);
         this.aid = aid;
         log.setEditable(false);
         if (content != null) getContentPane().add(new JLabel(content), BorderLayout.NORTH);
         getContentPane().add(new JScrollPane(log), BorderLayout.CENTER);
         getContentPane().add(field, BorderLayout.SOUTH);
         field.addActionListener(this);
         setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
               cab.removeApplication(AppWindow.this.aid);
               apps.remove(new Integer(AppWindow.this.aid));
            }
         });
         pack();
         // beside the browser's frame
         setLocation(710, 160 * apps.size());
         setVisible(true);
      }

      /** numbers become one byte each, a word a length byte and its characters */
      public void actionPerformed(ActionEvent e) {
         String line = field.getText();
         field.setText("");
         log.append("-> " + line + "\n");
         ByteArrayOutputStream b = new ByteArrayOutputStream();
         StringTokenizer st = new StringTokenizer(line);
         while (st.hasMoreTokens()) {
            String t = st.nextToken();
            try {
               b.write(Integer.parseInt(t));
            } catch (NumberFormatException ex) {
               b.write(t.length());
               for (int i = 0; i < t.length(); i++) b.write(t.charAt(i));
            }
         }
         cab.receiveApp(aid, new AppEventMessage(b.toByteArray()));
      }
   }
}
