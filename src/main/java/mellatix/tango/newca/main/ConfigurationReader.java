package mellatix.tango.newca.main;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

/**
 * Reads a text configuration: folder names lie between the first and last '%', and application
 * lines run from the first '#' up to the last one. Each line is split on '#' into fields.
 */
public class ConfigurationReader
{
    private AppsStore store;
    private String url;
    private String contents;

/**
 * an array containing all the folders in the configuration file
 */
    private String folders[];

   
    /**
     * creates a new ConfigurationReader that will read from the given url into the given AppsStore
     */
    public ConfigurationReader( AppsStore store, String url )
    {
        this.url = url;
        this.store = store;
        folders = null;
    }

    /**
     * Reads the configuration from the given location into the AppsStore. A failed read throws,
     * and nothing is read into the store.
     */
    public void readConfiguration() throws java.io.IOException
    {
	contents = getDataFromURL();
        getFolders();
	// The application text runs from the first '#' up to, but not including, the last '#'. If the
	// text contains no '#', indexOf returns -1 and substring throws.
	populate( contents.substring( contents.indexOf("#"), contents.lastIndexOf("#")));
    }
    
    /**
     * Returns an array containing the names of the folders parsed from the configuration file
     */
    public String[] getFolders()
    {
        // The array is cached after the first parse, so later calls return the same array even if
        // contents has changed.
        if( folders != null )
            return folders;
        try
        {
            // The +1 skips the opening '%', and the closing '%' is left out. For example, "%a\nb%"
            // yields "a\nb", which becomes {"a", "b"}. Without a folder section null is returned.
            String foldersSection = contents.substring( contents.indexOf('%') +1, contents.lastIndexOf('%'));
        
            StringTokenizer tokenizer = new StringTokenizer( foldersSection, "\n" );

            int nrTokens = tokenizer.countTokens();
            folders = new String[nrTokens];

            int i = 0;
            while( tokenizer.hasMoreTokens() )
            {
                folders[i++] = tokenizer.nextToken();
            }
        }
        catch( Exception ex )
        {
            return null;
        }
    
        return folders;
    }

    /**
     * Reads the whole content found at the configured url
     */
    private synchronized String getDataFromURL() throws java.io.IOException
    {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

	int receivedBytes = 0;	
	int availableBytes = 0;
	int contentLength = 0;
	byte readDatas[] = null;
	InputStream inputStream  = null;

	try
	{
	    URL targetAddress = new URL( url );
	    URLConnection conn = targetAddress.openConnection();
	    conn.setUseCaches(false);
	    conn.connect();
	    contentLength = conn.getContentLength();
	    // The loop stops only when the byte total equals the content length the connection
	    // reports.
	    while( receivedBytes != contentLength )
	    {
		inputStream = conn.getInputStream();
		// reading all the available datas

		availableBytes = inputStream.available();
		// The buffer is one byte larger than available(), so it is never empty. A read into a
		// non-empty buffer waits for at least one byte rather than returning 0.
		readDatas = new byte[availableBytes+1];
		int readBytes = inputStream.read( readDatas );
		// Without an announced length the end of the stream ends the content.
		if( readBytes == -1 && contentLength == -1 )
		    break;
		baos.write( readDatas, 0, readBytes );
		receivedBytes += readBytes;
		if( receivedBytes != contentLength )
		    System.out.println("Reading not completed.. trying once again");
		else
		    System.out.println("Reading completed");

	    }
	}
	catch( Exception e )
	{
		// A failure, or a stream that ends before the announced length, is thrown to the caller;
		// no partial content is returned.
		System.out.println("Conf file: exception caught: " + e);
		throw new java.io.IOException("configuration not read: " + e);
	}
	finally
	{
		try
		{
		    if( inputStream != null )
			inputStream.close();
		}
		catch( Exception e )
		{
		}
	}

    return baos.toString();	

    }

	private synchronized void populate( String input )
	{
		try{

	        StringTokenizer tokenizer = new StringTokenizer( input, "\n" );
		    String line;
		
    	while( tokenizer.hasMoreTokens() )
	        {
	            line = tokenizer.nextToken();
	            Application app;
        	    // An empty field between two adjacent '#' is kept as "", so every later field
        	    // keeps its index.
        	    String[] lineStrings = ( line.startsWith("#") ? line.substring(1) : line ).split( "#", -1 );
        	    app = createApplication( lineStrings );
	            if( app != null )
	            {
	            	// The store key is the "AT" value set by the type constructor, not the leading
	            	// type field.
	            	int type = ((Integer)app.get("AT")).intValue();
	                store.addApp( type, app );
	            }
		    }
		
		
		}catch(Exception e){
			e.printStackTrace();
		}


	}
	
    
    private Application createApplication( String[] lineStrings )
    {
        int type;
        try
        {
            // Field 0 selects the class. A non-numeric value becomes -1 and the line is skipped.
            type = Integer.parseInt( lineStrings[0] );
        }
        catch( Exception e )
        {
            type = -1;
        }
        
        // Only types 0, 1 and 4 are built. A constructor exception silently drops the line.
        switch( type )
        {
            case 0:
                try
                {
					return new AppletType( lineStrings );
                }
                catch( Exception ex )
                {
                    return null;
                }
                
            case 1:
                try
                {
					return new ApplicationType( lineStrings );
                }
                catch( Exception ex )
                {
                    return null;
                }
                
            case 4:
            	try
            	{
            		return new AppletInFrameType( lineStrings );
            	}       
                catch( Exception ex )
                {
                    return null;
                }
                
            default:
                return null;
        }
    }
    
}
