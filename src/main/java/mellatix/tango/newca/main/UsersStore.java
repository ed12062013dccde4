/*
 * Holds User objects keyed by Integer UID and tells the registered listeners of each "add" and
 * "remove". The local user is found by name: setLocalUser records the name, and a later addUser
 * whose info starts with that name makes that User the local one and notifies the agent.
 */
package mellatix.tango.newca.main;

import java.util.Enumeration;

/**
 * A store of the users, keyed by their UID; the local user is
 * kept separately.
 */
public class UsersStore extends TangoStore {

    private TCAAgent agent;
    private User localUser;
    private String localUserName;

    UsersStore(TCAAgent agent){
	this.agent=agent;
    }

    /**
     * A second add with the same UID replaces the old User, and listeners get only "add".
     */
    final void addUser(int UID,String userInfo){
	User user=new User(userInfo,UID);
	put(new Integer(UID),user);
	// The name is the text before the first '#', the same token User keeps as its name.
	if (userInfo.substring(0,userInfo.indexOf("#")).equals(localUserName)){
	    localUser=user;
	    agent.localUserAdded();
	}
	stateChanged("add",user);
    }

    final void removeUser(int UID){
	// For an unknown UID, remove returns null and listeners get "remove" with null.
	User user=(User) remove(new Integer(UID));
	stateChanged("remove",user);
    }
    
    public final User getUserByUID(int UID){
	return (User)get(new Integer(UID));
    }

    public final User getUserByName(String name){
	Enumeration users=elements();
	while (users.hasMoreElements()){
	    User user=(User)users.nextElement();
	    if (user.getName().equals(name)) return user;
	}
	return null;
    }

    public final User getLocalUser(){
	return localUser;
    }

    final void setLocalUser(String userName){
	localUserName=userName;
    }

    final void removeAllUsers(){
	Enumeration usersIDs=keys();
	while (usersIDs.hasMoreElements()){
	    Integer ID=(Integer)usersIDs.nextElement();
	    removeUser(ID.intValue());
	}
    }
}
