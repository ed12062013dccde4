package mellatix.tango.newca.main;

import java.util.Enumeration;
import java.util.Properties;

/**
 * An application whose applet is started in its own frame.
 */
public class FramedAppletType extends Application{

	public FramedAppletType( String[] fromConfig ) throws Exception
	{
		// Field 0 holds the type, and fields 1 to 9 are AT, system constraint, name, nickname,
		// folders, allowed, url, height and width.
		put("AT", new Integer(fromConfig[1]) );	
		int sc = Integer.parseInt(fromConfig[2]);
		String osName = System.getProperty("os.name");
		// A constraint of 0 allows any OS, 1 only an os.name containing "Windows", and 2 any other
		// OS. A mismatch throws, so the reader drops the entry.
		int osType = 2;
		if(osName.indexOf("Windows") != -1)
			osType = 1;

	
		if(sc != 0 && sc != osType)
			throw new Exception("System forbidden");

		put("system constraint", new Integer(sc));
		put("app name", fromConfig[3]);
		// A config line names no frame, so the applet's frame is named after the application.
		put("frame", fromConfig[3]);
		put("nickname", fromConfig[4]);
		put("folders", fromConfig[5]);
		put("allowed", new Integer(fromConfig[6]) );
		put("url", fromConfig[7]);
		put("height", fromConfig[8]);
		put("width", fromConfig[9]);
	}

    public FramedAppletType(Properties props) throws Exception {
        int sc = Integer.parseInt((String)props.get("system constraint"));
        String osName = System.getProperty("os.name");
        int osType = 2;
        if(osName.indexOf("Windows") != -1)
            osType = 1;
        if(sc != 0 && sc != osType)
            throw new Exception("System forbidden");

        // Every property is copied, and "allowed" and "AT" are then replaced by Integers because
        // the readers cast "AT" to Integer. A value that is not a String makes that cast throw.
        Enumeration keys = props.keys();
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            Object value = props.get(key);
            put(key, value);
            if(key.equals("allowed")) {
                put(key, new Integer((String)value));
            }            
            if(key.equals("AT")) {
                put(key, new Integer((String)value));
            }            
        }
    }

	public void run(int aid, int sid){

		int at = ((Integer)get("AT")).intValue();
		String url = (String)get("url");
		TCAAgent agent = TCAAgent.getAgent();
		// "frame" is the ini's frame key, or the application's name for an object built from a
		// config line.
		String frame = (String)get("frame");

		// the agent starts the applet only when a frame is configured
		if(frame != null)
			agent.startAppletInFrame(url, aid, sid, at, frame);

	 }
}
