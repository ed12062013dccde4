// Stand-in for the local daemon's interface: the callbacks the daemon makes on the CA (host code,
// not part of the CA).
package mellatix.tango.interfaces;

import mellatix.tango.messages.Message;

public interface ControlAppletBaseInterf {
   /** a message from the session server */
   void receiveServer(Message m);

   /** a message from the application with this AID */
   void receiveApp(int aid, Message m);

   /** the connection to the session server broke */
   void error(int msg);

   /** an application was started for this session */
   void addApplication(int aid, int sid, int at);

   /** the application with this AID ended */
   void removeApplication(int aid);

   /** the content a frame shows for this user */
   String getDefaultContent(String uid);
}
