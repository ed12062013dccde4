package mellatix.tango.newca.main;

import java.util.Enumeration;
import java.util.Properties;

/**
 * class for Applications of Kind 1 "application"
 */
public class ApplicationType extends Application{

	/** Constructs a new application application type from given configuration entries
	 * @param loaderEntries configuration entries to be read
	 * @throws Exception when system constraint is given but doesn't match the environment
	 */
	public ApplicationType(String[] loaderEntries) throws Exception{
		int sysType = 2;
		this.put("AT", Integer.valueOf(loaderEntries[1]));
		int sysConstraint=Integer.parseInt(loaderEntries[2]);
        String osname = System.getProperty("os.name");
        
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
		String path=loaderEntries[7];
		if(sysType == 2) //REMARK: define sysType ... don't hardcode here
			path += "/";	// add separator to path depending of the type of system
		else
			path += "\\";
		this.put("path",path);	
		this.put("name", loaderEntries[8]);
        } 
        else {
            throw new Exception("System forbidden");
        }
	} 
	
	/** Constructs a new application application by given properties
	 * This Constructor will be used, if the application is declared in a properties file.
	 * @param at application type from a properties file
	 * @throws Exception when system constraint is given but doesn't match the environment
	 * @see TCAAgent
	 */
	public ApplicationType(Properties at) throws Exception{
        //first check system type
        int sysType = 2; //default for GNU/Linux 
        int sysConstraint=Integer.parseInt((String)at.get("system constraint"));
        String osname = System.getProperty("os.name");
        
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
					if(key.equals("path")){
						if(sysType == 2) 
							value=value + "/";	// add separator to path depending of the type of system
						else
							value=value + "\\";
						this.put(key, value);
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
		TCAAgent agent = TCAAgent.getAgent();
		agent.startApplication(aid, sid, at);
	}
}
