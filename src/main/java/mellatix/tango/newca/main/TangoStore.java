package mellatix.tango.newca.main;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The abstract class TangoStore generalizes stores maintained on the
 * client's side and notifies registered listeners of their changes.
 */
public abstract class TangoStore extends Hashtable{

    protected TangoStore(){}

    private Vector listeners = new Vector(2,1);

    public void addListener(ChangeListener cl){
	listeners.addElement(cl);
    }

    public void removeListener(ChangeListener cl){
	listeners.removeElement(cl);
    }

    public void removeAllListeners(){
	listeners.removeAllElements();
    }

    /**
     * Listeners run in registration order on the calling thread. One that throws stops the rest
     * from being notified.
     */
    protected synchronized void stateChanged(String event,Object value){
	for (int i=0; i<listeners.size(); ++i){
	    ChangeListener cl = 
		(ChangeListener)listeners.elementAt(i);
	    cl.stateChanged(event,value);
	}
    }
}
