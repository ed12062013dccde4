package mellatix.tango.newca.main;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import mellatix.tango.messages.CAppAnswerEventMessage;

/** Session that identifies a running instance of an application in the buenavista setting*/
public class BVSession extends Session {

	private TCAAgent agent;
	private static String CL = "BV";
	private User local;
	/** creates a session with the given master; if the master is the local user, the application is told about the join*/
	public BVSession(Application app,User master,int sid,int aid){
		super(app,master,sid,aid);
		agent = TCAAgent.getAgent();
		local = agent.getUsersStore().getLocalUser();

		if (master == agent.getUsersStore().getLocalUser()) {
			ByteArrayOutputStream joinInfo = new ByteArrayOutputStream();
			// write event identifier
			joinInfo.write(BuenaVistaConsts.JOIN);
			// then write number of users (all == 1)
			joinInfo.write(1);
			// then write user's IP
			convertIPAddress(master,joinInfo);
			// and UID
			writeUID(master,joinInfo);
			// and username
			writeUsername(master,joinInfo);
			CAppAnswerEventMessage message = new CAppAnswerEventMessage(joinInfo.toByteArray());
			agent.getControlProtocol().ca.sendCABToApp(getLocalAID(),message);
		} 
	}
	
	/** add a new user to the session*/
	public void addUser(User user){
		super.addUser(user);
		if (user == agent.getUsersStore().getLocalUser()) {
			ByteArrayOutputStream joinInfo = new ByteArrayOutputStream();
			// write event identifier
			joinInfo.write(BuenaVistaConsts.JOIN);
			// then write number of users
			Vector users = this.getUsers();
			int length = users.size();
			joinInfo.write((byte)length);
			// then write user's IP and UID and username
			User master=(User) this.get("master");
			int masterUID=master.getUID();	
			convertIPAddress(master,joinInfo);
			writeUID(master,joinInfo);
			writeUsername(master,joinInfo);
			CAppAnswerEventMessage message = new CAppAnswerEventMessage(joinInfo.toByteArray());
			agent.getControlProtocol().ca.sendCABToApp(getLocalAID(),message);
			for (int i=0;i<length;i++) {
				User u = (User) users.elementAt(i);
				if (u.getUID()!=masterUID && u!=local) {
					ByteArrayOutputStream addInfo = new ByteArrayOutputStream();
					// write event identifier
					addInfo.write(BuenaVistaConsts.NEW);
					// then write user's IP
					convertIPAddress(u,addInfo);
					// and UID
					writeUID(u,addInfo);
					// and username
					writeUsername(u,addInfo);
					agent.getControlProtocol().ca.sendCABToApp(getLocalAID(),new CAppAnswerEventMessage(addInfo.toByteArray()));
				}
			}
			ByteArrayOutputStream addInfo = new ByteArrayOutputStream();
			// write event identifier
			addInfo.write(BuenaVistaConsts.NEW);
			// then write user's IP
			convertIPAddress(local,addInfo);
			// and UID
			writeUID(local,addInfo);
			// and username
			writeUsername(local,addInfo);
			agent.getControlProtocol().ca.sendCABToApp(getLocalAID(),new CAppAnswerEventMessage(addInfo.toByteArray()));
		} else {
			ByteArrayOutputStream addInfo = new ByteArrayOutputStream();
			// write event identifier
			addInfo.write(BuenaVistaConsts.NEW);
			// then write user's IP
			convertIPAddress(user,addInfo);
			// and UID
			writeUID(user,addInfo);
			// and username
			writeUsername(user,addInfo);
			CAppAnswerEventMessage message = new CAppAnswerEventMessage(addInfo.toByteArray());
			agent.getControlProtocol().ca.sendCABToApp(getLocalAID(),message);
		}
	}

	/** remove a user from the session*/
	public void removeUser(User user){
		super.removeUser(user);
		
		if (user == agent.getUsersStore().getLocalUser()) {
			// local user has left session
			ByteArrayOutputStream leave = new ByteArrayOutputStream();
			// write event identifier
			leave.write(BuenaVistaConsts.LEAVE);
			CAppAnswerEventMessage message = new CAppAnswerEventMessage(leave.toByteArray());
			agent.getControlProtocol().ca.sendCABToApp(getLocalAID(),message);
		} else {
			// ordinary user has left
			ByteArrayOutputStream delete = new ByteArrayOutputStream();
			// write event identifier
			delete.write(BuenaVistaConsts.DELETE);
			// then write user's IP
			convertIPAddress(user,delete);
			// and UID
			writeUID(user,delete);
			// and username
			writeUsername(user,delete);
			CAppAnswerEventMessage message = new CAppAnswerEventMessage(delete.toByteArray());
			agent.getControlProtocol().ca.sendCABToApp(getLocalAID(),message);
		}
	}

	/** destroy session*/
	public void destroy(){
		// destroy session for local user
		ByteArrayOutputStream destroy = new ByteArrayOutputStream();
		// write event identifier
		destroy.write(BuenaVistaConsts.LEAVE);
		CAppAnswerEventMessage message = new CAppAnswerEventMessage(destroy.toByteArray());
		agent.getControlProtocol().ca.sendCABToApp(getLocalAID(),message);
	}

	private void convertIPAddress(User user, ByteArrayOutputStream byteBuffer){
		String ipAddress = (String) user.get("IP");
		// convert ipAddress into a byte 
		StringTokenizer tokenizer = new StringTokenizer(ipAddress,".");
		// retrieve ip address and write into byteBuffer
		for (int e=0,num=tokenizer.countTokens();e<num;e++) {
			String byt = tokenizer.nextToken();
			byte value = Integer.valueOf(byt).byteValue();
			byteBuffer.write(value);
		}
	}

	private void writeUID(User user, OutputStream byteBuffer) {
		try {
			int uid = user.getUID();
			DataOutputStream temp = new DataOutputStream(byteBuffer);
			temp.writeInt(uid);
		}
		catch (Exception e) {
			// cannot happen -> ignored
		}
	}

	private void writeUsername(User user, OutputStream byteBuffer) {
		String uname = user.getName();
		int l = uname.length();
		byte[] unameBytes = new byte[l];
		uname.getBytes(0,l,unameBytes,0);
		try {
			byteBuffer.write((byte)l);
			byteBuffer.write(unameBytes);
		}
		catch (Exception e) {
			// cannot happen -> ignored
		}
	}
}
