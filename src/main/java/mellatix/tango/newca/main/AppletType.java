package mellatix.tango.newca.main;

import java.util.Enumeration;
import java.util.Properties;

/**
 * class for Applications of Kind 2 "applet"
 */
public class AppletType extends Application{

	/** Constructs a new applet application type from given configuration entries
	 * @param loaderEntries configuration entries to be read
	 * @throws Exception when system constraint is given but doesn't match the environment
	 */
	public AppletType(String[] loaderEntries) throws Exception{
		this.put("AT", Integer.valueOf(loaderEntries[1]));
		int sysConstraint=Integer.parseInt(loaderEntries[2]);
        String osname = System.getProperty("os.name");
		int sysType = 2; //GNU/Linux 
        
            // check for Windows
            if(osname.indexOf("Windows")!=-1){
               sysType = 1;                    
            } 
            // start new things depending of the type of the OS
        if(sysConstraint == 0 || sysConstraint == sysType){
		this.put("system constraint", new Integer(sysConstraint));
		this.put("app name", loaderEntries[3]);
		this.put("nickname", loaderEntries[4]);
		this.put("folders",loaderEntries[5]);
		this.put("allowed",Integer.valueOf(loaderEntries[6]));
		this.put("url", loaderEntries[7]);
		this.put("height", loaderEntries[8]);
		this.put("width", loaderEntries[9]);
        } 
        else {
            throw new Exception("System forbidden");
        }
	}
	
	/** Constructs a new applet application by given properties
	 * This Constructor will be used, if the application is declared in a properties file.
	 * @param at application type from a properties file
	 * @throws Exception when system constraint is given but doesn't match the environment
	 * @see TCAAgent
	 */
	public AppletType(Properties at) throws Exception{
        //first check sysType
        int sysConstraint=Integer.parseInt((String)at.get("system constraint"));
        String osname = System.getProperty("os.name");
		int sysType = 2; //GNU/Linux 
        
            // check for Windows
            if(osname.indexOf("Windows")!=-1){
               sysType = 1;                    
            } 
            // start new things depending of the type of the OS
        if(sysConstraint == 0 || sysConstraint == sysType){
            for(Enumeration e = at.keys(); e.hasMoreElements();){
					String key = (String) e.nextElement();
					Object value = at.get(key);
					this.put(key, value);
					if(key.equals("allowed")){
						this.put(key, new Integer((String)value));
					}
					if(key.equals("AT")){
						this.put(key, new Integer((String)value));
					}
				}
            } 
            else {
                throw new Exception("System forbidden");
            }
	}
	
	/** the "start" functionality for this application type. The "active" application will be started.
	 *  @param aid the AID of the application
	 *  @param sid the SID of its session
	 */
	public void run(int aid, int sid){
		int at = ((Integer) this.get("AT")).intValue();
		String url = (String) this.get("url");
		String h = (String) this.get("height");
		String w = (String) this.get("width");
		String x = (String) this.get("x");
		String y = (String) this.get("y");
		if (x==null)
			x = "0";
		if (y==null)
			y = "0";
		TCAAgent agent = TCAAgent.getAgent();
		String role = (String) agent.getUsersStore().getLocalUser().get("role");
		if (role!=null){
			String newUrl =(String) this.get(role + " url");
			if (newUrl != null)
				url = newUrl;
		}
		agent.startApplet(url, aid, sid, at, h, w, x ,y);
	}
}
