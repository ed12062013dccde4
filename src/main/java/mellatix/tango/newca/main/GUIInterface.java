package mellatix.tango.newca.main;

/**
 * This interface defines the callback functions that the ApplicationAgent might invoke
 * from the GUI.
 */
public interface GUIInterface
{
/**
 * Displays an error message corresponding to the error code received as parameter.
 *
 * @param errCode the error code to decide what message to display.
 */
	void signalError(int errCode);

/**
 * Called whenever there has been a JASK message received from the web server.
 * The function will probably display a dialog asking the user to join or ignore the session.
 *
 * @param at the application type of the session
 * @param uid the identifier of the user who wants to join
 * @param sid the session identifier of the concerned session
 * @return the user's decision
 */
	int processJask(int at, int uid, int sid);

/**
 * Called whenever there has been a RASK message received from the web server.
 * The parameters contain all the needed information to adequately show the message to the user.
 *
 * @param at the application type of the session
 * @param uid the identifier of the user who asks
 * @param sid the session identifier of the concerned session
 * @return the user's decision
 */
	int processRask(int at, int uid, int sid);

/**
 * Called whenever there has been a MASK message received from the web server.
 *
 * @param uid the identifier of the user who wants to become master
 * @param sid the session identifier
 * @return the user's decision
 */
	int processMask(int uid, int sid);

/**
 * Called whenever the web server has received a JANS from another user.
 *
 * @param at the application type of the session
 * @param decision the decision
 */
	void processJans( int at, int decision );

/**
 * Called whenever the web server has received a RANS from another user.
 *
 * @param at the application type of the session
 * @param decision the decision
 */
	void processRans(int at, int decision);

/**
 * Called whenever the web server has received a MANS from another user.
 *
 * @param sid, the session identifier
 * @param decision the decision
 */
	void processMans( int sid, int decision );

/**
 * Called when the user has logged in successfuly.
 * Use it to update UI.
 */
	void loginAccepted();

/**
 * Called when the log in in the web server has failed.
 * Use it to update UI - display a dialog notifing the user about the error.
 */
	void loginDenied(String error);

/**
 * Called to notify the user that he has been disconnected from the server.
 */
	void serverDisconnected();

/**
 * Called when the user has logged in successfuly or a new one has entered
 * the session of which the user is in.
 * Use it, if necessary, to update UI.
 */
	void localUserAdded();
}
