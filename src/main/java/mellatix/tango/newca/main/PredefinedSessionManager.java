package mellatix.tango.newca.main;

import java.util.Hashtable;

/** Joins the sessions of the application types listed as predefined
 * in the ini file and starts those whose starter matches the local
 * user's role.
 */
public class PredefinedSessionManager implements ChangeListener {

	/**
	 * Stays null without a predefined list. The listener is registered before the array is made
	 * and filled, so stateChanged may see it null or with entries still null.
	 */
	Integer ats[];
	TCAAgent agent;

	public PredefinedSessionManager() {
		
		agent = TCAAgent.getAgent();
		
		String[] predef = agent.getIniFile().getVectorProperty("predefined","AT");
		
		if (predef == null) return;
		
		SessionsStore ss = agent.getSessionsStore();
		ss.addListener(this);
		
		ats = new Integer[predef.length];
		
		for (int i=0; i<predef.length;i++) {
			// Each entry must parse as an integer, or the constructor throws
			// NumberFormatException.
			Integer AT = Integer.valueOf(predef[i]);
			ats[i] = AT;
			Session s = (Session) ss.get(AT);
			if (s != null) {
				try {
					// Join failures are ignored.
					s.join();
				} catch (Exception e) {}
			}
		}
		startSessions();
	}


	public void stateChanged(String type, Object objs) {
		
		if (!(objs instanceof Object[])) return; //avoid types mismatch
		Session s = (Session) ((Object[])objs)[0];
		
		// A new session of a predefined AT is marked "predefined" and joined.
		if (type.equals("new")) {
			Integer at = new Integer(s.getApplication().getAT());
			for (int i=0;ats!=null && i<ats.length;i++) {
				if (at.equals(ats[i])) {
					try {
						s.put("predefined","yes");
						s.join();
					} catch (Exception e) {}
				}
			}
		}
		
		if (type.equals("remove")) {
			
		}
	}

	public void startSessions() {
		String role = (String) agent.getUsersStore().getLocalUser().get("role");
		// A user without a role starts nothing.
		if (role == null) return;

		for (int i=0;i<ats.length;i++) {
			
			Integer AT = ats[i];
			Hashtable app = (Application) agent.getAppsStore().get(AT);
			if (app == null) continue;
			
			String starter = (String) app.get("starter");
			// Starts only applications whose "starter" equals the local role exactly.
			if ((starter != null) && role.equals(starter)) {
				try {
					agent.runApplication(AT);
				} catch (Exception e) {}
			}
		}
	}
}
