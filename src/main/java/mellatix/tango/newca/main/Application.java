package mellatix.tango.newca.main;

import java.util.Hashtable;
import java.util.Vector;

 /**
  * Abstract class for all Application types that can be associated with a particular user.
  * This class identifies the various types of Application (the kind of application) that are associated with a specific user.
  *  @see Hashtable
  */

 public abstract class Application extends Hashtable {

	 private Vector sessions;

	/** Constructs a new empty Application object
	 */
	 public Application(){
		 super();
		 sessions = new Vector(5,2);
	 }

	 public Vector getSessions(){
		 return this.sessions;
	 }

	 public void addSession(Session s){
		 this.sessions.addElement(s);
	 }

	 public void removeSession(Session s){
		 this.sessions.removeElement(s);
	 }

	 /** Returns the AppID.
	  * @return int AppID
	  */
	 public int getAT(){
		 return ((Integer)this.get("AT")).intValue();
	 }

	 /** the "start" functionality for this application type. The "active" application will be started.
	  *  @param aid the AID of the application
	  *  @param sid the SID of its session
	  */

	 public abstract void run(int aid, int sid);
 }
