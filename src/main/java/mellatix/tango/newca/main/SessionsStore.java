/*
 * Keeps the known sessions keyed by Integer SID and applies updates to them: joins, leaves,
 * whole-session removal and master changes. Each change is reported through stateChanged with an
 * event name and the affected objects. A join or leave on a session open locally also triggers the
 * control protocol's participants callback. joinSession and changeMaster synchronize on the store,
 * so a master change for a SID not yet stored waits until joinSession creates the session.
 */
package mellatix.tango.newca.main;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SessionsStore extends TangoStore{
   private TCAAgent agent;
   private UsersStore users;
   private AppsStore applications;


   SessionsStore(TCAAgent agent){
      this.agent=agent;
      users=this.agent.getUsersStore();
      applications=this.agent.getAppsStore();
   }

   /**
    * Adds the user to an existing session, or creates the session with that user as creator when
    * the SID is unknown; a repeat join by a member returns early with no events. For example, a
    * join with aid 5 stores AID 5 and later calls participantsChangedCallback(5) on either path
    * below.
    */
   final synchronized void joinSession(int sid,int at,int uid,int aid){
      Session s=null;
      Integer hsid=new Integer(sid);
      if (containsKey(hsid)){
         s=(Session)get(hsid);
         User u=(User)users.get(new Integer(uid));
         if (u.isInSession(s)){
           return; //user is already in session;
         }
         if (aid!=0)
            s.put("AID",new Integer(aid));
         s.addUser(u);
         stateChanged("join",new Object[]{s,u});
      }
      else {
         User u=(User)users.get(new Integer(uid));
         Application a=(Application)applications.get(new Integer(at));
         if (a==null) System.out.println("a==null");
         // Application types 37 through 42 get a BVSession and all others a plain Session; both
         // are stored under the SID.
         if (at>=37 && at<=42){
            s=new BVSession(a,u,sid,aid);
            put(hsid,s);
         }else{
            s=new Session(a,u,sid,aid);
            put(hsid,s);
         }
         // Wakes any changeMaster call that is blocked waiting for this SID.
         notifyAll();
         stateChanged("new",new Object[]{s});
        
      }

      // For sessions whose application is not an ApplicationType and that are open locally, the
      // callback uses the stored local AID even when this join carried aid 0.
      boolean isApplication=s.getApplication() instanceof ApplicationType;
      boolean openLocally=(s.getLocalAID()!=0);
      if (!isApplication && openLocally){
        agent.getControlProtocol().participantsChangedCallback(s.getLocalAID());
        return;
      }
      if (aid!=0) agent.getControlProtocol().participantsChangedCallback(aid);
   }

   //uid!=0 means NORMAL LEAVE
   final synchronized void leaveSession(int sid,int at,int uid,int aid){
      // A uid of 0 removes the whole session, while any other uid removes only that user; an
      // unknown SID is logged and ignored.
      Integer hsid=new Integer(sid);
      Session s=(Session)get(hsid);
      if (s==null){
        System.out.println("session "+sid+" does not exist");
         return;
      }
      if (uid==0){
         remove(hsid);
         s.getApplication().removeSession(s);
         s.removeAllUsers();
         s.destroy();

         // The AID key survives removeAllUsers, so an instance still running locally is finished
         // through the agent.
         int localAID=s.getLocalAID();
         if (localAID!=0 && agent.appExists(localAID)){
            System.out.println("Calling finish from ss");
            agent.finish(localAID);
         }
         //now we need to inform everyone
         stateChanged("remove",new Object[]{s});
         return;
      }
      else{
         User u=(User)users.get(new Integer(uid));
         if (u.isInSession(s)){
            s.removeUser(u);
            // When the local user leaves, the AID key is dropped, so getLocalAID returns 0 from
            // then on.
            if (u==agent.getUsersStore().getLocalUser()){
              s.remove("AID");
            }
            stateChanged("leave",new Object[]{s,u});
            boolean isApplication=s.getApplication() instanceof ApplicationType;
            // Because AID was just removed for a local leave, this callback fires only when
            // another user leaves a session open locally and the update carries aid 0.
            boolean openLocally=(s.getLocalAID()!=0 && aid==0);

            if (!isApplication && openLocally){
                agent.getControlProtocol().participantsChangedCallback(s.getLocalAID());
                return;
            }
         }
      }
   }

   /**
    * Sets the master and notifies the control protocol and the listeners. If the SID is not stored
    * yet, the call waits on the store's monitor, released during wait(), until joinSession's
    * notifyAll. Exceptions are printed, not thrown.
    */
   final synchronized void changeMaster(int sid, int uid){
      try{
         Integer hsid=new Integer(sid);
         User u=(User)users.get(new Integer(uid));
         Session s=(Session)get(hsid);
         while (s==null) {
            try{
              System.out.println("SS changeMaster s==null");
              wait();
              s=(Session)get(hsid);
            }catch(Exception e){
              System.out.println("SS changeMaster "+e);
            }
         }
         s.put("master",u);
         agent.getControlProtocol().masterChangedCallback(sid,uid);
         stateChanged("master",new Object[]{s,u});
      }catch(Exception e){
         System.out.println("SM "+"SessionsStore.changeMaster exception: "+e);
      }
   }

   public final Session getSessionBySID(int sid){
      return (Session)get(new Integer(sid));
   }

   /**
    * Searches only the local user's sessions and matches on the AID key. A session in that list
    * without an AID key ends the search with SessionNotFoundException.
    */
   public final Session getSessionByAID(int aid) throws SessionNotFoundException{
      Session s=null;
      int asid;
      Vector v=agent.getUsersStore().getLocalUser().getSessions();
      for (int i=0;i<v.size();i++){
         s=(Session)v.elementAt(i);
         asid=0;
         try{ asid=((Integer)s.get("AID")).intValue();
         }catch(Exception e){ throw new SessionNotFoundException(); }
         if (asid==aid)
            return s;
      }
      throw new SessionNotFoundException();
   }

   /**
    * Tears down each session the same way a uid-0 leave does, but without finishing local
    * applications.
    */
   final void removeAllSessions(){
      Enumeration e=keys();
      while (e.hasMoreElements()){
         int sid=((Integer)e.nextElement()).intValue();
         Integer hsid=new Integer(sid);
         Session s=(Session)get(hsid);
         if (s!=null){
            remove(hsid);
            s.getApplication().removeSession(s);
            s.removeAllUsers();
            s.destroy();
            stateChanged("remove",new Object[]{s});
         }
      }
   }
}
