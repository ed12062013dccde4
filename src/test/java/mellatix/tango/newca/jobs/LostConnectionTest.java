package mellatix.tango.newca.jobs;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import mellatix.tango.newca.Page;

/** A server that stops: "Connection to server lost.", the server dialog, a new login. */
public class LostConnectionTest {
   Process server;

   /** the session server stand-in in its own process, so that it can stop */
   void startServer() throws Exception {
      server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--limit-modules", "java.se",
         "-cp", "target/classes", "host.SessionServer", "" + Page.port, "stubs/accounts.txt")
         .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
      Page.waitFor(() -> {
         try (Socket s = new Socket("localhost", Page.port)) {
            return true;
         } catch (Exception e) {
            return false;
         }
      });
   }

   // the server process dies: "Connection to server lost.", users and applications dropped, server dialog, new login
   @Test
   public void serverStopsThenLoginAgain() throws Exception {
      try (ServerSocket s = new ServerSocket(0)) {
         Page.port = s.getLocalPort();
      }
      startServer();
      try {
         Page.open(Page.ini(), "host=localhost", "port=" + Page.port);
         Page.logIn("alice", "alice");
         Page.app("lobby.html");
         server.destroy();
         server.waitFor();
         Page.press(Page.await("Connection to server lost."), "Ok");
         Page.waitFor(() -> Page.window("lobby.html aid=") == null && Page.ca.getAgent().getUsersStore().isEmpty());
         startServer();
         Page.press(Page.await("Connect to Tango Interactive"), "Connect");
         Page.logIn("alice", "alice");
         Page.app("lobby.html");
         Page.waitFor(() -> Page.ca.getAgent().getUsersStore().size() == 1);
      } finally {
         server.destroy();
      }
   }
}
