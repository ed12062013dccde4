/*
 * Loads an ini-style configuration from a URL and turns its application sections into entries in
 * the agent's AppsStore. readConfiguration reads the whole file into an IniFile and hands it to
 * the agent. It then calls populate, which walks every section whose name starts with "App" and
 * copies that section's keys into a Properties object. createApplication picks a concrete
 * application class from the "type" key, and each object built is added to the store under its
 * "AT" value.
 */
package mellatix.tango.newca.main;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import netscape.security.PrivilegeManager;

/**
 * ConfigurationReader new version, reading an ini style configuration file
 */
public class ConfigurationReader2
{
	private AppsStore store;
	private TCAAgent agent;
	private URL url;
	private String contents;
	
	/**
	 * an array containing all the folders in the configuration file
	 */
	private String folders[];
	
	
	/**
	 * creates a new ConfigurationReader that will read from the given url into the agent's AppsStore
	 */
	
	public ConfigurationReader2( TCAAgent agent, URL url )
	{
		this.url = url;
		this.agent = agent;
		this.store = agent.getAppsStore();
		folders = null;
	}
	
	/**
	 * Reads the configuration from the given location into the AppsStore
	 */
	public void readConfiguration()
	{
		// The IniFile is created before the try, so populate still runs after a failed read, on
		// whatever was parsed up to that point.
		IniFile iniFile = new IniFile();
		Reader inReader = null;
		try
		{
			// Asks the browser's security manager for the network connect privilege before the URL
			// is opened.
			PrivilegeManager.enablePrivilege("UniversalConnect");
			inReader = new InputStreamReader( url.openStream() ); 
			iniFile.read( inReader );
			inReader.close();	
			// The agent gets the ini only after a complete read; on an exception this line is
			// skipped.
			agent.setIniFile(iniFile);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{
			// A read that fails still closes the stream.
			try
			{
				if( inReader != null )
					inReader.close();
			}
			catch( Exception e )
			{
			}
		}
		populate( iniFile );
	}
	
	
	private void populate(IniFile input)
	{
		Enumeration sections = input.getSections();
		while(sections.hasMoreElements()) {
			String sName = (String)sections.nextElement();
			// The test is case-sensitive, so "App1" and "Application" both pass and "app1" is
			// skipped.
			if(!sName.startsWith("App")) {
				// skip sections that do not describe an application
				continue;
			}
			Properties sectionProps = new Properties();
			
			Enumeration appCfgParams = input.getProperties(sName);
			while(appCfgParams.hasMoreElements()) {
				String key = (String)appCfgParams.nextElement();
				// Multi-valued keys stay one entry, so constructors see the whole value under one
				// key.
				if(input.isVectorProperty(sName, key))
					sectionProps.put(key, input.getVectorProperty(sName, key));
				else
					sectionProps.put(key, input.getProperty(sName, key));
			}
			
			Application newApp;
			newApp = createApplication(sectionProps);
			if(newApp != null) {
				// The store key needs an Integer under "AT"; FramedAppletType converts the ini's
				// string to one.
				int appType = ((Integer)newApp.get("AT")).intValue();
				store.addApp(appType, newApp);
			}
		}	
	}
	
    private Application createApplication( Properties props )
    {
        int type;
        try
        {
            // A missing or non-numeric "type" leaves -1, so the section is skipped; for example
            // "4" builds a FramedAppletType.
            type = Integer.parseInt((String)props.get("type"));
        }
        catch( Exception e )
        {
            type = -1;
        }
        
        switch( type )
        {
            case 0:
                // Any constructor exception, such as FramedAppletType's "System forbidden", drops
                // that section without stopping the others.
                try
                {
					return new AppletType( props );
                }
                catch( Exception ex )
                {
                    return null;
                }
                
            case 1:
                try
                {
					return new ApplicationType( props );
                }
                catch( Exception ex )
                {
                    return null;
                }
                
            case 4:
            	try
            	{
            		return new FramedAppletType( props );
            	}       
                catch( Exception ex )
                {
                    return null;
                }
            
            case 5:
            	try
            	{  
            		return new HiddenAppletType(props); 
            	}
            	catch( Exception e)
            	{
            		return null;
            	}
            default:
                return null;
        }
    }
}
