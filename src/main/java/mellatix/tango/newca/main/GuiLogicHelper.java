/*
 * Keeps the local client's view of which user runs the coordinator, and answers GUI queries over
 * the users, applications and sessions stores held by the agent. Additions and removals in the
 * users store drive the master election, which sets the flag read by isCAmaster. The query methods
 * filter store contents into fresh Vectors for callers choosing users or sessions. Focus requests
 * are applied locally and, when the local user is the session's master, sent on through the
 * protocol. Incoming FOCUS_ALL packets come back through process once setCAProtocol has registered
 * this object.
 */
package mellatix.tango.newca.main;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** An object of this class is a listener enabling responding on
 * remote requests and on the users' store updates.
 * 
 * it sets CAMaster field
 * it processes focus messages. 
 *
 */
public class GuiLogicHelper implements ChangeListener,CAListener {
	
	/**
	 * Only checkCAmaster writes this, so it stays false until the first election runs.
	 */
	private boolean CAmaster = false; //is this CA master?
	private CAProtocol protocol;
	private TCAAgent agent;
	
	GuiLogicHelper() {
		agent = TCAAgent.getAgent();
		// Registers for users-store changes, which drive the master election in stateChanged.
		agent.getUsersStore().addListener(this);
	}
	
	public final boolean isCAmaster() {
		return CAmaster;
	}
	
	public void stateChanged(String type, Object o) {
		if (!(o instanceof User)) return; //avoid types mismatch
		User newbie = (User) o;
		// The local user is stamped with version 30, which exceeds MAX_VERSION 11 in
		// checkCAmaster, so it can win the election. An election runs here only when it is the
		// sole user, which makes it master.
		if (type.equals("add") && newbie==agent.getUsersStore().getLocalUser()) {
			newbie.put("CA version",new Integer(30));
			if (agent.getUsersStore().size() == 1) {
				checkCAmaster();
			}
			return;
		}
		// Any removal reruns the election, since the departed user may have been the master.
		if (type.equals("remove")) {checkCAmaster(); return;}
	}
	
	void setVersion(String username, int version) {
		User u = agent.getUsersStore().getUserByName(username);
		if (u!=null) u.put("CA version",new Integer(version));
	}
	
	public void setLocalApps() {
		Vector apps = new Vector();
		Enumeration apptypes = agent.getAppsStore().keys(); 	
		while (apptypes.hasMoreElements()) {
			apps.addElement(apptypes.nextElement());
		}	
		agent.getUsersStore().getLocalUser().put("applications",apps);
	}
	
	void setUserApps(String username, Vector apps) {
		User u = agent.getUsersStore().getUserByName(username);
		if (u!=null) u.put("applications",apps);
	}
		
	public Vector getUsersForRemoteOpen(Session session) {
		Vector result = new Vector(); //result
		Integer AT = (Integer) session.getApplication().get("AT");
		Enumeration e = agent.getUsersStore().elements();
					
		while (e.hasMoreElements()) {		
			User u = (User) e.nextElement();			
			// The local user is never offered. Other users are kept only if they are outside the
			// session and list the session's application type.
			if (u == agent.getUsersStore().getLocalUser()) continue;
			// A user without an applications Vector throws a NullPointerException on contains; the
			// trace is printed and that user is skipped.
			try {
				Vector apps = (Vector) u.get("applications"); 
				if (!(u.isInSession(session)) && apps.contains(AT)) {
					result.addElement(u);
				}	
			} catch (Exception exc){exc.printStackTrace();}					
		}
		return result;
	}
	
	public Vector getUsersForGrantMaster(Session session) {
		// The clone is a shallow copy, so removing the local user leaves the session's own list
		// untouched.
		Vector result = (Vector) session.getUsers().clone();
		result.removeElement(agent.getUsersStore().getLocalUser());
		return result;
	}
	
	public Vector getSessionsForJoin(int AT) {
		Application app = (Application) agent.getAppsStore().get(new Integer(AT));
		User localuser = agent.getUsersStore().getLocalUser();
		Vector result = (Vector) app.getSessions().clone();	
		// Walks backwards so that removeElementAt never shifts an index still to be visited.
		for (int i=result.size()-1; i>=0; i--) {
			Session s = (Session) result.elementAt(i);
			if (localuser.isInSession(s)) {
				result.removeElementAt(i);
			}
		}
		
		// Callers get null, not an empty Vector, when the local user is already in every session
		// of this type.
		if (result.isEmpty()) return null; //only sessions user is not in
		return result;
	}
	
	/**
	 * Starts with the first enumerated user as candidate, even if its version is low. A later user
	 * replaces the candidate only if its date is earlier and its version exceeds 11; a missing
	 * version counts as 0. Example: A has no version, then B is dated earlier with version 30, so
	 * B replaces A. The flag is set only if the winner is the local user.
	 */
	private void checkCAmaster() {
		int MAX_VERSION = 11;
		Enumeration e = agent.getUsersStore().elements();
		if (!e.hasMoreElements()) return;	
		User u = null;	
		User currentMaster = (User) e.nextElement();
		
		while (e.hasMoreElements()) {
			u = (User) e.nextElement();
			Date udate = (Date)u.get("date");
			Date currentMasterDate = (Date) currentMaster.get("date");
			int ver = 0;
			try {
				ver = ((Integer)u.get("CA version")).intValue();
			} catch (Exception exc) {} //no version is not bigger than none
			if (udate.before(currentMasterDate) && (ver > MAX_VERSION)) {
				currentMaster = u;
			}			
		}

		if (currentMaster == agent.getUsersStore().getLocalUser()) {
			CAmaster = true;
		} else {
			CAmaster = false;
		}
	}

	/**
	 * Linear scan that returns the type of the first application with a matching name; 0 means no
	 * match.
	 */
	public int getATforName(String appname) {
		Enumeration apptypes = agent.getAppsStore().elements();
		while (apptypes.hasMoreElements()) {
			Application app = (Application) apptypes.nextElement();
			String name = (String) app.get("app name");
			if (name.equals(appname)) return app.getAT();
		}
		return 0;		
	}

	/**
	 * Maps a local applet id back to its application type through the local user's sessions;
	 * returns 0 when no session uses that id.
	 */
	public int getATforAID(int localAID) {
		Vector sessions = agent.getUsersStore().getLocalUser().getSessions();
		for (int i = 0; i< sessions.size(); i++) {
			Session s = (Session) sessions.elementAt(i);
			if (s.getLocalAID() == localAID) return s.getApplication().getAT();
		}
		return 0;
	}
	
	public boolean checkRoleAccess(User u, Session s) {		
		String role = (String) u.get("role");
		String rights[] = (String[]) s.getApplication().get("session rights");
		// Access is open when the application lists no rights or the user has no role; otherwise
		// the role must equal one of the listed rights.
		if (rights == null || role == null) return true;
		
		for (int i = 0; i < rights.length; i++) {
			if (rights[i].equals(role)) return true;
		}
		return false;
	}
	
	public void setFocus(Session session) {
		int aid = session.getLocalAID();
		// An id of 0 means there is no local applet for the session, so nothing is focused or
		// sent.
		if (aid != 0) {
			agent.getControlApplication().setFocus(aid);
			agent.getControlProtocol().sendFocusMessage(aid);
		}
	}
	
	public void setFocusAll(Session session) {
		setFocus(session);  //set own focus
		
		// Only the session master forwards focus to the others. protocol is assigned only in
		// setCAProtocol, which must have run first.
		if (agent.getUsersStore().getLocalUser() == session.get("master")) {
			protocol.sendFocusMessage(session);		
		}
	}
	
	
	public void process(int type, int len, byte data[] ) {
		if (type==LocalConsts.FOCUS_ALL) {
			// Skips the first byte of data and reads the remaining len-1 bytes. readInt takes the
			// next four bytes, big-endian, as the session id: bytes {code,0,0,1,2} with len 5 give
			// SID 258. Any exception while reading or focusing is swallowed.
			ByteArrayInputStream r = new ByteArrayInputStream(data,1,len-1); 
			DataInputStream dataInput = new DataInputStream(r);
			try {
				int SID = dataInput.readInt();
				setFocus(agent.getSessionsStore().getSessionBySID(SID));				
			} catch (Exception e) {}		
		}
	}
	
	void setCAProtocol(CAProtocol protocol) {
		this.protocol = protocol;
		// Joining the protocol's listeners is what routes incoming packets to process.
		this.protocol.listeners.addElement(this);
	}
}
