package mellatix.tango.newca.main;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;

import org.junit.BeforeClass;
import org.junit.Test;

import mellatix.tango.messages.CommandMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.messages.SupdMessage;
import mellatix.tango.newca.Page;

/** ControlProtocol: the answers to an application's requests, typed in its window, and the CA's notices. */
public class ControlProtocolTest {
   static TCAAgent agent;
   static Frame chat, lobby;

   @BeforeClass
   public static void start() throws Exception {
      agent = Page.login("alice").getAgent();
      lobby = Page.app("lobby.html"); // the predefined session, aid 1
      rx(new SupdMessage(0, 102, 0, 26, "bob#pc 1 Jan 2000 00:00:00 GMT#10.0.0.9"));
      rx(new SupdMessage(0, 103, 0, 26, "carol#pc 1 Jan 2000 00:00:00 GMT#10.0.0.9"));
      rx(new CommandMessage(10, 600, 70)); // alice starts a chat: creator and master
      chat = Page.app("aid=70 ");
      rx(new SupdMessage(10, 102, 600, 23, ""));
   }

   static void rx(Message m) {
      agent.receiveServer(m);
   }

   /** a name's characters as bytes */
   static String c(String name) {
      StringBuffer b = new StringBuffer();
      for (char c : name.toCharArray()) b.append(' ').append((int)c);
      return b.toString();
   }

   /** a name after its length byte */
   static String s(String name) {
      return " " + name.length() + c(name);
   }

   /** the bytes of the last line the CA sent to the window */
   static String tail(Frame f) {
      String log = Page.appLog(f);
      int i = log.lastIndexOf("<- ");
      return log.substring(i + 3, log.indexOf("  \"", i));
   }

   /** types the line in the window; the CA's answer, "" for none */
   static String ask(Frame f, String line) throws Exception {
      Page.appType(f, line);
      return Page.appLog(f).endsWith("-> " + line + "\n") ? "" : tail(f);
   }

   // each request code's answer; an unknown code gets none
   @Test
   public void answers() throws Exception {
      assertEquals("1 10", ask(chat, "1"));
      assertEquals("2" + c("alice"), ask(chat, "2"));
      assertEquals("3" + c("alice"), ask(chat, "3"));
      assertEquals("5" + s("alice") + s("bob"), ask(chat, "5"));
      assertEquals("125 0 0 0 1 0" + s("alice") + " 0 0 0 102 0" + s("bob"), ask(chat, "125"));
      assertEquals("7 2" + s("lobby") + s("chat"), ask(chat, "7"));
      assertEquals("120 10", ask(chat, "120"));
      assertEquals("", ask(chat, "99"));
   }

   // a master change is noticed (11: not master, 10: master) and answered by "is master" and "master name"
   @Test
   public void masterChange() throws Exception {
      rx(new SupdMessage(10, 102, 600, 25, ""));
      assertEquals("1 11", tail(chat));
      assertEquals("1 11", ask(chat, "1"));
      assertEquals("3" + c("bob"), ask(chat, "3"));
      rx(new SupdMessage(10, agent.getUsersStore().getLocalUser().getUID(), 600, 25, ""));
      assertEquals("1 10", tail(chat));
   }

   // another user's join or leave sends the participants; passed data goes to the named application
   @Test
   public void participantsAndDataPass() throws Exception {
      rx(new SupdMessage(10, 103, 600, 23, ""));
      assertEquals("5" + s("alice") + s("bob") + s("carol"), tail(chat));
      rx(new SupdMessage(10, 103, 600, 24, ""));
      assertEquals("5" + s("alice") + s("bob"), tail(chat));
      assertEquals("", ask(chat, "8 lobby hi"));
      assertEquals("8" + s("chat") + s("hi"), tail(lobby));
   }
}
