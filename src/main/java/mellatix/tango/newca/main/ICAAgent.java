package mellatix.tango.newca.main;

/**
 * calls to an object that has implemented this interface 
 * provide communication with the user interface. this object
 * is "a county head agent" representer 
 *
 */

public interface ICAAgent {
	
	public UsersStore getUsersStore();
	public AppsStore getAppsStore();
	public GuiLogicHelper getHelper();
	public void finish(int aid);
	public void login(String name, String password);
	/**
	 * AT is the application type number used across the stores.
	 */
	public void runApplication(int AT) throws NoApplicationException;
	public void logout();
	public String getServer();
	CAProtocol getCAProtocol();
	boolean appExists(int aid);
	SessionsStore getSessionsStore();
	
	/** This method closes connection to the server.
 * 
 */
public void closeConnection();

/** This method checks the connection.
 * 
 */
public boolean isConnected();

/** This method opens the connection to the server.
 * 
 */
public void openConnection(String host, int port) throws Exception;
	
}
