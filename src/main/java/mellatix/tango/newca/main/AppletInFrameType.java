package mellatix.tango.newca.main;

/**
 * class for Application Types of Kind 3 "applet in frame"
 */
public class AppletInFrameType extends Application {

	/** Constructs a new 'applet in a frame' application type from given configuration entries
	 * @param loaderEntries configuration entries to be read
	 * @throws Exception when system constraint is given but doesn't match the environment
	 */
	public AppletInFrameType(String[] loaderEntries) throws Exception{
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
		this.put("frame", loaderEntries[8]);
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
		String frame = (String) this.get("frame");
		TCAAgent agent = TCAAgent.getAgent();
		String role = (String) agent.getUsersStore().getLocalUser().get("role");
		if (role!=null){
			String newUrl =(String) this.get(role + " url");
			if (newUrl != null)
				url = newUrl;
		}
		agent.startAppletInFrame(url, aid, sid, at, frame);
	}
}
