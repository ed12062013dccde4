package mellatix.tango.newca.main;

/**
  * Listener that is notified about changes in a store.
  */
 public interface ChangeListener{

	/** the state has changed
	 * @param type the type of change
	 * @param source the changed object
	 */
	public void stateChanged(String type, Object source);
 }
