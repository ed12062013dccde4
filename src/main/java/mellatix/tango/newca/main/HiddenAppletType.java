/*
 * Builds an application type that runs as an applet, either from a split ini line or from
 * properties, and refuses construction on a host its system constraint excludes. run then launches
 * the applet inside the agent's hidden frame for that applet id if there is one, otherwise
 * standalone with the stored size, preferring a role-specific url.
 */
package mellatix.tango.newca.main;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Hidden application type methods.
 * 
 */
public class HiddenAppletType extends Application {

	public HiddenAppletType(String ini[]) throws Exception {
		put("AT",Integer.valueOf(ini[1]));
		int constr = Integer.parseInt(ini[2]);
		String hostos = System.getProperty("os.name");
    	
		byte OS = 2;
    	// Constraint 0 allows any host; 1 needs an os.name containing Windows, 2 any other host.
    	// Example: constraint 1 on Linux gives OS 2 and throws.
    	if (hostos.indexOf("Windows") != -1) OS = 1;
    		
    	if (!(constr == 0) && !(constr== OS) ) throw new Exception("System forbidden");
    	
		put("system constraint",new Integer(constr));
		put("app name",ini[3]);		
		put("nickname",ini[4]);		
		put("folders",ini[5]);
		put("allowed",Integer.valueOf(ini[6]));		
		put("url",ini[7]);
		put("height",ini[8]);
		put("width",ini[9]);
	}
	
	public HiddenAppletType(Properties p) throws Exception {
		int constr = Integer.parseInt((String) p.get("system constraint"));
		String hostos = System.getProperty("os.name");
       		
		byte OS = 2;
		if (hostos.indexOf("Windows") != -1) OS = 1;
		
		if (!(constr == 0) && !(constr == OS) ) throw new Exception("System forbidden");
		
		Enumeration keys = p.keys();
		Object key, elem;
		while (keys.hasMoreElements()) {
			key = keys.nextElement();
			elem = p.get(key);
			put(key,elem);
			// Every entry is copied raw first; only allowed and AT are then replaced by Integer
			// values.
			if (key.equals("allowed")) put(key,new Integer((String) elem));	
			if (key.equals("AT")) put(key,new Integer((String) elem));	
		}

	}
	
	public void run (int aid,int sid) {
		int AT = ((Integer) get("AT")).intValue();
		String url = (String) get("url");
		String h = (String) get("height");
		String w = (String) get("width");
		TCAAgent agent = TCAAgent.getAgent();
		String frame = agent.getHiddenFrame(aid);

		String role = (String) agent.getUsersStore().getLocalUser().get("role");
		if (role != null) {
			// A role r looks up the key "r url", keeping the plain url when that key is absent.
			String newUrl = (String) get(role + " url");
			if (newUrl != null) url = newUrl;			
		}
		
		if (frame != null) {		
			agent.startAppletInFrame(url,aid,sid,AT,frame);
		} else {
			agent.startApplet(url, aid, sid, AT, h, w, "0","0");
		}
	}
}
