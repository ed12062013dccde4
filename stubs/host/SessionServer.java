// Stand-in for the session server, with its mail service (host code, not part of the CA).
package host;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import mellatix.tango.messages.CommandMessage;
import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.FinishMessage;
import mellatix.tango.messages.GroupEventMessage;
import mellatix.tango.messages.JansMessage;
import mellatix.tango.messages.JaskMessage;
import mellatix.tango.messages.JoinMessage;
import mellatix.tango.messages.LogaccMessage;
import mellatix.tango.messages.LoginMessage;
import mellatix.tango.messages.MansMessage;
import mellatix.tango.messages.MaskMessage;
import mellatix.tango.messages.MasterMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.messages.RansMessage;
import mellatix.tango.messages.RaskMessage;
import mellatix.tango.messages.RjoinMessage;
import mellatix.tango.messages.SupdMessage;

/**
 * The session server: java host.SessionServer PORT ACCOUNTS-FILE. Keeps the logged-in users and
 * the sessions; every connection's messages are handled in order under one lock.
 */
public class SessionServer {

   private static Object lock=new Object();
   // name -> {name, password, role, real name, e-mail}
   private static Hashtable accounts=new Hashtable();
   // logged-in connections in login order
   private static Vector users=new Vector();
   // sessions in creation order
   private static Vector sessions=new Vector();
   // sid -> uid of the user whose Master request the master has not answered yet
   private static Hashtable masks=new Hashtable();
   private static int nextUid=1,nextSid=1,nextAid=1;

   public static void main(String[] args) throws Exception{
      int port=Integer.parseInt(args[0]);
      BufferedReader r=new BufferedReader(new FileReader(args[1]));
      String line;
      while ((line=r.readLine())!=null){
         String[] a=line.split(":",-1);
         if (a.length==5 && !line.startsWith("#")) accounts.put(a[0],a);
      }
      r.close();

      try{
         Registry reg=LocateRegistry.createRegistry(1099);
         reg.rebind("MailServer",new MailService());
         System.out.println("MailServer bound in the registry on port 1099");
      }catch(Exception e){
         System.out.println("No mail service: "+e);
      }

      ServerSocket ss=new ServerSocket(port);
      System.out.println("Session server on port "+port);
      while (true)
         new Connection(ss.accept()).start();
   }

   /** A session: its members in join order as {uid, aid}, and its master's uid. */
   static class Session {
      int sid,at,master;
      Vector members=new Vector();
   }

   /** One client connection; uid is 0 while no user is logged in on it. */
   static class Connection extends Thread {
      Socket socket;
      ObjectOutputStream out;
      int uid;
      String name,info;

      Connection(Socket s){
         socket=s;
      }

      public void run(){
         try{
            out=new ObjectOutputStream(socket.getOutputStream());
            out.flush();
            ObjectInputStream in=new ObjectInputStream(socket.getInputStream());
            while (true){
               Message m=(Message)in.readObject();
               synchronized (lock){
                  // A message about a user or session that is gone is only printed.
                  try{
                     handle(this,m);
                  }catch(Exception e){
                     System.out.println("  not handled: "+e);
                  }
               }
            }
         }catch(Exception e){
            System.out.println("Connection closed: "+e);
         }
         synchronized (lock){
            if (uid!=0) logout(this);
         }
         try{
            socket.close();
         }catch(Exception e){
         }
      }

      void send(Message m){
         try{
            out.writeObject(m);
            out.reset();
            out.flush();
         }catch(Exception e){
            System.out.println("send to uid "+uid+" failed: "+e);
         }
      }
   }

   static void handle(Connection c,Message m){
      switch (m.getType()){
      case 2:
         login(c,(LoginMessage)m);
         break;
      case 4:
         System.out.println("Logout uid "+c.uid);
         logout(c);
         break;
      case 8:
         join(c,(JoinMessage)m);
         break;
      case 16:
         JansMessage jm=(JansMessage)m;
         System.out.println("Jans sid "+jm.getSID()+" uid "+jm.getUID()+" answer "+jm.getAnswer());
         connection(jm.getUID()).send(jm);
         if (jm.getAnswer()==28) addMember(session(jm.getSID()),jm.getUID());
         break;
      case 13:
         RjoinMessage rj=(RjoinMessage)m;
         System.out.println("Rjoin sid "+rj.getSID()+" uid "+rj.getUID()+" from uid "+c.uid);
         connection(rj.getUID()).send(new RaskMessage(rj.getAT(),c.uid,rj.getSID()));
         break;
      case 6:
         RansMessage ra=(RansMessage)m;
         System.out.println("Rans sid "+ra.getSID()+" uid "+ra.getRemoteUID()+" answer "+ra.getAnswer());
         connection(ra.getLocalUID()).send(ra);
         if (ra.getAnswer()==28) addMember(session(ra.getSID()),ra.getRemoteUID());
         break;
      case 14:
         MasterMessage mm=(MasterMessage)m;
         System.out.println("Master sid "+mm.getSID()+" from uid "+c.uid);
         Session s=session(mm.getSID());
         masks.put(new Integer(s.sid),new Integer(c.uid));
         connection(s.master).send(new MaskMessage(c.uid,s.sid));
         break;
      case 10:
         mans((MansMessage)m);
         break;
      case 17:
         finish(((FinishMessage)m).getAID());
         break;
      case 3:
         System.out.println("Event from uid "+c.uid);
         for (int i=0;i<users.size();i++)
            if (users.elementAt(i)!=c) ((Connection)users.elementAt(i)).send(m);
         break;
      case 18:
         GroupEventMessage gm=(GroupEventMessage)m;
         System.out.println("Group event from uid "+c.uid);
         int[] uids=gm.getUIDs();
         for (int i=0;i<uids.length;i++){
            Connection u=connection(uids[i]);
            if (u!=null) u.send(new EventMessage(-7,gm.getData()));
         }
         break;
      default:
         System.out.println("Unknown message type "+m.getType());
      }
   }

   static void login(Connection c,LoginMessage lm){
      String name=lm.getName();
      String[] a=(String[])accounts.get(name);
      String reason=null;
      if (a==null) reason="Unknown user "+name+".";
      else if (!a[1].equals(lm.getPassword())) reason="Wrong password.";
      else if (byName(name)!=null) reason=name+" is already logged in.";
      if (reason!=null){
         System.out.println("Login "+name+" refused: "+reason);
         c.send(new LogaccMessage(0,name,reason));
         return;
      }
      c.uid=nextUid++;
      c.name=name;
      c.info=name+"#"+c.socket.getInetAddress().getHostName()+" "+new Date().toGMTString()+"#"
         +c.socket.getInetAddress().getHostAddress()+"#"+a[2]+"#"+a[3]+"#"+a[4];
      System.out.println("Login "+name+" accepted, uid "+c.uid);
      c.send(new LogaccMessage(c.uid,name,a[2]));
      for (int i=0;i<users.size();i++){
         Connection u=(Connection)users.elementAt(i);
         c.send(new SupdMessage(0,u.uid,0,26,u.info));
      }
      c.send(new SupdMessage(0,c.uid,0,26,c.info));
      toAll(new SupdMessage(0,c.uid,0,26,c.info));
      users.addElement(c);
      for (int i=0;i<sessions.size();i++){
         Session s=(Session)sessions.elementAt(i);
         for (int j=0;j<s.members.size();j++){
            int uid=((int[])s.members.elementAt(j))[0];
            c.send(new SupdMessage(s.at,uid,s.sid,23,""));
         }
         if (((int[])s.members.elementAt(0))[0]!=s.master)
            c.send(new SupdMessage(s.at,s.master,s.sid,25,""));
      }
   }

   /** The user leaves its sessions and goes; the connection stays open. */
   static void logout(Connection c){
      for (int i=sessions.size()-1;i>=0;i--){
         Session s=(Session)sessions.elementAt(i);
         for (int j=0;j<s.members.size();j++)
            if (((int[])s.members.elementAt(j))[0]==c.uid) leave(s,j);
      }
      users.removeElement(c);
      toAll(new SupdMessage(0,c.uid,0,27,c.name));
      c.uid=0;
   }

   static void join(Connection c,JoinMessage jm){
      System.out.println("Join at "+jm.getAT()+" sid "+jm.getSID()+" from uid "+c.uid);
      if (jm.getSID()!=0){
         Session s=session(jm.getSID());
         connection(s.master).send(new JaskMessage(s.at,c.uid,s.sid));
         return;
      }
      Session s=new Session();
      s.sid=nextSid++;
      s.at=jm.getAT();
      s.master=c.uid;
      sessions.addElement(s);
      addMember(s,c.uid);
   }

   /** New aid, member added, Command to the user, Supd 23 to all. */
   static void addMember(Session s,int uid){
      int aid=nextAid++;
      s.members.addElement(new int[]{uid,aid});
      System.out.println("  uid "+uid+" joins sid "+s.sid+" with aid "+aid);
      connection(uid).send(new CommandMessage(s.at,s.sid,aid));
      toAll(new SupdMessage(s.at,uid,s.sid,23,""));
   }

   /** A Mans answering a Mask also goes to the asking user; on 28 the uid in it becomes master. */
   static void mans(MansMessage mm){
      System.out.println("Mans sid "+mm.getSID()+" uid "+mm.getUID()+" answer "+mm.getAnswer());
      Session s=session(mm.getSID());
      Integer sid=new Integer(mm.getSID());
      if (new Integer(mm.getUID()).equals(masks.get(sid))){
         masks.remove(sid);
         connection(mm.getUID()).send(mm);
      }
      if (mm.getAnswer()==28){
         s.master=mm.getUID();
         toAll(new SupdMessage(s.at,s.master,s.sid,25,""));
      }
   }

   static void finish(int aid){
      System.out.println("Finish aid "+aid);
      for (int i=0;i<sessions.size();i++){
         Session s=(Session)sessions.elementAt(i);
         for (int j=0;j<s.members.size();j++)
            if (((int[])s.members.elementAt(j))[1]==aid){
               leave(s,j);
               return;
            }
      }
   }

   /** Member j leaves: Supd 24; the last one ends the session, a leaving master is replaced. */
   static void leave(Session s,int j){
      int uid=((int[])s.members.elementAt(j))[0];
      s.members.removeElementAt(j);
      System.out.println("  uid "+uid+" leaves sid "+s.sid);
      toAll(new SupdMessage(s.at,uid,s.sid,24,""));
      if (s.members.isEmpty()){
         sessions.removeElement(s);
         System.out.println("  sid "+s.sid+" ended");
         toAll(new SupdMessage(s.at,0,s.sid,24,""));
      }
      else if (s.master==uid){
         s.master=((int[])s.members.elementAt(0))[0];
         toAll(new SupdMessage(s.at,s.master,s.sid,25,""));
      }
   }

   static void toAll(Message m){
      for (int i=0;i<users.size();i++)
         ((Connection)users.elementAt(i)).send(m);
   }

   static Connection connection(int uid){
      for (int i=0;i<users.size();i++)
         if (((Connection)users.elementAt(i)).uid==uid) return (Connection)users.elementAt(i);
      return null;
   }

   static Connection byName(String name){
      for (int i=0;i<users.size();i++)
         if (((Connection)users.elementAt(i)).name.equals(name)) return (Connection)users.elementAt(i);
      return null;
   }

   static Session session(int sid){
      for (int i=0;i<sessions.size();i++)
         if (((Session)sessions.elementAt(i)).sid==sid) return (Session)sessions.elementAt(i);
      return null;
   }
}
