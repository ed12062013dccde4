package mellatix.tango.newca.main;

/**
 * The Application store
 */
public class AppsStore extends TangoStore{

	private TCAAgent agent;

	/**
	 * Constructor
	 */
	public AppsStore(TCAAgent agent){
		super();
		this.agent = agent;
	}
	
	/** Inserts the given Application at the end of the Store
	 * @param id the id of the application
	 * @param application The Application to be inserted at the end of the Store
	 */
	public void addApp(int id, Application application){
		this.put(new Integer(id), application);
		this.stateChanged("add",application);
	}

	/** Deletes the Application specified by the given id from the Store
	 * @param id the id of the application
	 */
	public void removeApp(int id){
		Application app = (Application) this.remove(new Integer(id));
		this.stateChanged("remove",app);
	}

	/**
	 * Checks if the store has got a specific application
	 * @param id the id of the application
	 * @return true if the application with the given id exists, false otherwise
	 */
	public boolean appExists(int id){
		Integer i = new Integer(id);
		Object o = this.get(i);
		return o!=null;
	}

}
