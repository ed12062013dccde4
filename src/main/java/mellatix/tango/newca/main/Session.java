/*
 * Represents one shared session as a Hashtable that holds its SID, creator, master and, while the
 * local user has an instance in it, an AID, together with a vector of participants. Membership is
 * kept two-way: adding or removing a user also updates that user's own session list. The public
 * actions check local state and then send a protocol message through the agent's TangoProtocol.
 * They do not change the table; SessionsStore methods such as joinSession and changeMaster do
 * that.
 */
package mellatix.tango.newca.main;

import java.util.Hashtable;
import java.util.Vector;

import mellatix.tango.messages.JoinMessage;
import mellatix.tango.messages.MansMessage;
import mellatix.tango.messages.MasterMessage;
import mellatix.tango.messages.RjoinMessage;

public class Session extends Hashtable{
   // session data (SID, creator, master) are stored in the hashtable
   private Vector users=new Vector(5,2);
   private Application app;

   // AID key is set when the local user gets a local aid (ie. joins or creates an application)

   Session(Application app,User u,int sid,int aid){
      // The creator starts as both the first participant and the master, and the session registers
      // itself with the user and the application. An aid of 0 means there is no local instance, so
      // no AID key is stored.
      super();
      users.addElement(u);
      this.put("SID",new Integer(sid));
      this.put("creator",u);
      this.put("master",u);
      u.addSession(this);
      this.app=app;
      app.addSession(this);
      if (aid!=0)
         this.put("AID",new Integer(aid));
   }

   public final int getSID(){
      return ((Integer)get("SID")).intValue();
   }

   final void setMaster(User u){
      put("master",u);
   }

   public final User getMaster(){
      return (User)get("master");
   }

   public final Application getApplication(){
      return app;
   }

   public final Vector getUsers(){
     return users;
   }

   void addUser(User u){
      users.addElement(u);
      u.addSession(this);
   }

   void removeUser(User u){
      users.removeElement(u);
      u.removeSession(this);
   }

   /**
    * Clears each user's back-reference before emptying the vector; the vector is not changed
    * inside the loop, so the index walk reaches every user.
    */
   final void removeAllUsers(){
      for (int i=0;i<users.size();i++){
        User u=(User)users.elementAt(i);
        u.removeSession(this);
      }
      users.removeAllElements();
   }

   /**
    * Returns 0 when there is no AID key, which the other methods take to mean the local user is
    * not in the session.
    */
   public final int getLocalAID(){
      Integer i=(Integer)get("AID");
      if (i!=null) return i.intValue();
      else return 0;
   }

   /**
    * Requests the master role from the server. It requires a local AID and a stored master whose
    * UID differs from the local user's.
    */
   public final void becomeMaster() throws NotInSessionException,AlreadyMasterException{
      TangoProtocol tp;
      int luid=TCAAgent.getAgent().getUsersStore().getLocalUser().getUID();
      if (getLocalAID()==0){
         throw new NotInSessionException();
      }
      if (luid==((User)get("master")).getUID()){
         throw new AlreadyMasterException();
      }
      int sid=((Integer)get("SID")).intValue();
      tp=TCAAgent.getAgent().getTangoProtocol();
      MasterMessage m=new MasterMessage(sid);
      tp.ca.sendCABToCS(m);
   }

   /**
    * Only the current master may hand over the role; the request names the target UID and is sent,
    * not applied locally.
    */
   public final void grantMaster(User u) throws NotInSessionException,NotMasterException{
      int aid=getLocalAID();
      int uid=u.getUID();
      if (aid==0) throw new NotInSessionException();
      User m=(User)get("master");
      int luid=TCAAgent.getAgent().getUsersStore().getLocalUser().getUID();
      if (luid!=m.getUID()) throw new NotMasterException();
      int sid=((Integer)get("SID")).intValue();
      TangoProtocol tp=TCAAgent.getAgent().getTangoProtocol();
      MansMessage r=new MansMessage(sid,uid,28);
      tp.ca.sendCABToCS(r);
   }

   /**
    * Asks the server to open this session for another user. That user must not already be a
    * participant and must list this session's application type, and only the master may ask.
    */
   public final void remoteOpen(User u) throws AlreadyOpenException,NoApplicationException, NotMasterException{
      int at=app.getAT();
      int sid=getSID();
      int uid=u.getUID();
      if (u.isInSession(this))
         throw new AlreadyOpenException();
      Vector av=(Vector)u.get("applications");
      if (! av.contains(new Integer(at)))
         throw new NoApplicationException();
      if (TCAAgent.getAgent().getUsersStore().getLocalUser().getUID()!=((User)get("master")).getUID())
         throw new NotMasterException();
      TangoProtocol tp=TCAAgent.getAgent().getTangoProtocol();
      RjoinMessage m=new RjoinMessage(at,sid,uid);
      tp.ca.sendCABToCS(m);
   }

   /**
    * Joins as the local user. It fails if a local AID already exists or if the local user lacks
    * this application type.
    */
   public final void join() throws AlreadyOpenException, NoApplicationException {
      int at=app.getAT();
      int sid=((Integer)get("SID")).intValue();
      int aid=getLocalAID();
      User u=TCAAgent.getAgent().getUsersStore().getLocalUser();
      if (aid!=0)
         throw new AlreadyOpenException();
      Vector av=(Vector)u.get("applications");
      if (! av.contains(new Integer(at)))
         throw new NoApplicationException();
      TangoProtocol tp=TCAAgent.getAgent().getTangoProtocol();
      JoinMessage m=new JoinMessage(at,sid);
      tp.ca.sendCABToCS(m);
   }

   void destroy(){
   }
}
