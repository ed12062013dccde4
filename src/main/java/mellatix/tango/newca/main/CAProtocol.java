package mellatix.tango.newca.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.GroupEventMessage;
import mellatix.tango.messages.Message;

/** The CAProtocol consists of a number of internal classes that handle and send different CA messages. This principle allows for an easy recognition of a possible CA message while processing an incoming event message. Public methods are $addListener$, $removeListener$ and $sendCAMessage$.
 *  @see TCAAgent
 */
public class CAProtocol extends Hashtable {
	
	protected TCAAgent agent;

	protected TangoProtocol tangoProtocol;
	protected GuiLogicHelper caLogic;
	
	protected Vector listeners;
 
	CAProtocol(TCAAgent agent){
		this.agent=agent;
		caLogic = this.agent.getHelper();
		listeners = new Vector(2,1);
		tangoProtocol = this.agent.getTangoProtocol();
		// handlers keyed by the CA message id (first data byte)
		this.put(new Integer(LocalConsts.VERSION),new VersionInfoHandler());
		this.put(new Integer(LocalConsts.VERSION_UPDATE),new VersionUpdateHandler());
		this.put(new Integer(LocalConsts.APPSET),new AppSetHandler());
		this.put(new Integer(LocalConsts.APPSET_UPDATE),new AppSetUpdateHandler());
		caLogic.setCAProtocol(this);
	}
	
	/** handle incoming CA Message.
	  * @param message the event that consists of the CA information
	  */
	void handleMessage(Message message){
		EventMessage event = (EventMessage) message;
		int len = event.getLen();
		byte[] data = event.getData();
		byte objID = data[0];
		
		for (int e=0;e<listeners.size();e++) {
			((CAListener) listeners.elementAt(e)).process(objID,len,data);
		}
		try {
			((CAMessageHandler) this.get(new Integer(objID))).process(len,data);
		} catch (Exception e) { }
	}

	/** send a CA message to local user's Control Agent
	  * @param msg msg is a byte buffer that contains the information to be sent
	  */
	public void sendCAMessage(byte[] msg){
		sendMessage(new EventMessage(-7,msg));
	}

	/** send a message to local user's Control Agent
	  * @param message the message to be sent
	  */
	void sendMessage(Message message){
		tangoProtocol.ca.sendCABToCS(message);
	}

	/** get instance of local user's Control Agent
	  * @return TCAAgent 
	  */
	final TCAAgent getAgent(){
		return agent;
	}

	/** A new window event occured. Send related CA message.
	  * @param sess the session where the FOCUS event occured.
	  */
	final void sendFocusMessage(Session sess){
		ByteArrayOutputStream temp = new ByteArrayOutputStream();
		temp.write(LocalConsts.FOCUS_ALL);
		DataOutputStream dos = new DataOutputStream(temp);
		try{
			int sid = ((Integer)sess.get("SID")).intValue();	
			dos.writeInt(sid);
		}catch (Exception e1) {
		}
		sendMessage(new EventMessage(-7, temp.toByteArray()));
	}
	
	/** send the CA version of the given user
	  * @param username the user's name
	  * @param ver the CA version
	  */
	final void sendVersionInfo(String username, int ver){
		byte[] temp= new byte[3+username.length()];
		//REMARK:what happens if version number to > 127 ?? might be a problem for the byte type
		temp[0]=LocalConsts.VERSION;
		temp[1]=(byte)ver;
		temp[2]=(byte)username.length();
		username.getBytes(0,temp[2],temp,3);
		sendMessage(new EventMessage(-7,temp));
	}
	/** send own application info
	  * @param username the user's name
	  */
	final void sendApplicationInfo(String username){
		byte[] temp= new byte[2+username.length()];
		temp[0]=LocalConsts.APPSET;
		temp[1]=(byte)username.length();
		username.getBytes(0,temp[1],temp,2);
		ByteArrayOutputStream tempapp = new ByteArrayOutputStream();
		tempapp.write(temp,0,2+username.length());
		int numberOfApps=this.agent.getAppsStore().size();
		DataOutputStream tempstream = new DataOutputStream(tempapp);
		try{
			tempstream.writeInt(numberOfApps);
			Enumeration ats = this.agent.getAppsStore().keys();
			while(ats.hasMoreElements()){
				tempstream.writeInt((Integer) ats.nextElement());
			}
		} catch (Exception e) {
				System.out.println("Exception in writing to stream");
				e.printStackTrace();
		}
		sendMessage(new EventMessage(-7,tempapp.toByteArray()));
	}
	/** send the CA versions of all other users to the given user
	 * @param username the user the update is sent to
	 */
	final void sendVersionInfoUpdate(String username){
		caLogic.setLocalApps();
		System.out.println("sending VERSION UPDATE to user " + username);
		ByteArrayOutputStream temp = new ByteArrayOutputStream();
		temp.write(LocalConsts.VERSION_UPDATE);
		byte[] strbuf = new byte[50];
		int length = username.length();
		if (length > strbuf.length) strbuf = new byte[length];
		temp.write(length);
		username.getBytes(0,length,strbuf,0);
		temp.write(strbuf,0,length);
		int remoteUsers=this.agent.getUsersStore().size()-1; //-1 should remove the own user
		temp.write((byte)remoteUsers);
		Enumeration users=this.agent.getUsersStore().elements();
		while (users.hasMoreElements()){ 
			User user=(User)users.nextElement();
			String uname=user.getName();
			if (!uname.equals(username)){
				length = uname.length();
				if (length > strbuf.length) strbuf = new byte[length];
				temp.write(length);
				uname.getBytes(0,length,strbuf,0);
				temp.write(strbuf,0,length);
				temp.write((byte)((Integer) user.get("CA version")).intValue());
			}
		}
		int userid = 0;
		try {
			userid=this.agent.getUsersStore().getUserByName(username).getUID();
		} catch (Exception e) {
			System.out.println("exception " + e);
		}
		int[] groups= {userid};
		sendMessage(new GroupEventMessage(-7,groups, temp.toByteArray()));
	}
	
	/** send the application sets of all other users to the given user
	 * @param username the user the update is sent to
	 */
	final void sendApplicationInfoUpdate(String username){
		System.out.println("sending APPDEF UPDATE to user " + username);
		ByteArrayOutputStream temp = new ByteArrayOutputStream();
		temp.write(LocalConsts.APPSET_UPDATE);
		byte[] strbuf = new byte[50];
		int length = username.length();
		if (length > strbuf.length) strbuf = new byte[length];
		temp.write(length);
		username.getBytes(0,length,strbuf,0);
		temp.write(strbuf,0,length);
		int remoteUsers=this.agent.getUsersStore().size()-1; //-1 should remove the own user
		temp.write((byte)remoteUsers);
		Enumeration users=this.agent.getUsersStore().elements();
		while (users.hasMoreElements()) {
			User user=(User)users.nextElement();
			String uname = user.getName();
			if (!uname.equals(username)) {
				writeVector(temp,uname,(Vector) user.get("applications"));
			}
		}
		int userid = 0;
		try {
			userid=this.agent.getUsersStore().getUserByName(username).getUID();
		} catch (Exception e) {
			System.out.println("exception " + e);
		}
		int[] groups= {userid};
		sendMessage(new GroupEventMessage(-7, groups, temp.toByteArray()));
	}
			
			private void writeVector(ByteArrayOutputStream temp,String uname, Vector uapps) {
		byte[] strbuf = new byte[50];
		int length = uname.length();
		if (length > strbuf.length) strbuf = new byte[length];
		temp.write(length);
		uname.getBytes(0,length,strbuf,0);
		temp.write(strbuf,0,length);
		DataOutputStream tempstream = new DataOutputStream(temp);
		int i =0;
		try {
			// A user whose list has not arrived yet is written with none, so the count is never left out.
			int numberOfApps = uapps == null ? 0 : uapps.size();
			tempstream.writeInt(numberOfApps);
			while (i<numberOfApps) tempstream.writeInt(((Integer)uapps.elementAt(i++)).intValue());
		} catch (Exception e) {
		}
	}
	/**
	 * Adds specified CAListener
	 * @param l CA listener to be added
	 */
	public final void addListener(CAListener l) {
		listeners.addElement(l);
	}
	
	/**
	 * Removes specified CAListener
	 * @param l CA listener to be removed
	 */
	public final void removeListener(CAListener l) {
		listeners.removeElement(l);
	}
	
/////////////////////////////// internal classes ////////////////////////////////////////////////////////////////


	/**
	 * Abstract class for processing of all CA messages
	 */
	abstract class CAMessageHandler {
		protected GUIInterface gui;
		
		public CAMessageHandler(){
			gui = CAProtocol.this.agent.getGUI();
		}

		public abstract void process(int len, byte[] bytes);
	}

	
	class VersionInfoHandler extends CAMessageHandler {
		public void process(int len, byte[] bytes) {
			byte version = bytes[1];
			String username = new String(bytes,0,3,bytes[2]);
			caLogic.setVersion(username,version);
			if (caLogic.isCAmaster()) 
				sendVersionInfoUpdate(username);
		}
	}

	class VersionUpdateHandler extends CAMessageHandler {
		public void process(int len,byte[] bytes) {
			int index = 0;
			// username is ignored - it is ***our*** version update
			String username = new String(bytes,index++,2,bytes[index++]);
			System.out.println("got version update");
			// number of users
			byte userNum = bytes[index+bytes[1]];
			// now connect a InputStream to the ByteArray !!!
			ByteArrayInputStream temp = new ByteArrayInputStream(bytes,3+bytes[1],len-3-bytes[1]);
			
			int strlength  = 0;
			byte strbuf[] = new byte[50];
			for(int count=0;count<userNum;count++) {
				// read the username
				strlength = temp.read();
				if (strlength > strbuf.length) strbuf = new byte[strlength];
				temp.read(strbuf,0,strlength);
				String uname = new String(strbuf,0,0,strlength);
				int caversion = temp.read();
				caLogic.setVersion(uname,caversion);
			}
		}
	}
	
	class AppSetHandler extends CAMessageHandler {
		public void process(int len,byte[] bytes){
			String username = new String(bytes,0,2,bytes[1]);
			ByteArrayInputStream temp = new ByteArrayInputStream(bytes,2+bytes[1],len-2-bytes[1]);
			DataInputStream atsstream = new DataInputStream(temp);
			int numberOfApps = 0;
			try{
				numberOfApps=atsstream.readInt();
			} catch(Exception e){
				//reading of number of applications failed
			}
			Vector apps = new Vector();
			int i = 0;
			while(i<numberOfApps){
				int at=0;
				i=i+1;
				try{
					at=atsstream.readInt();
				}catch(Exception e){
					//no more application types in the message
					break;
				}
				apps.addElement(new Integer(at));
			}
			//now we have to update the userStore for the appdefinition
			caLogic.setUserApps(username,apps);
			if (caLogic.isCAmaster()) sendApplicationInfoUpdate(username);
		}
	}

	class AppSetUpdateHandler extends CAMessageHandler {

		public void process(int len, byte[] bytes){
			int index = 0;
			// username is ignored - it is ***our*** appset update
			String username = new String(bytes,index++,2,bytes[index++]);
			System.out.println("got appset update");
			// number of users
			byte userNum = bytes[index+bytes[1]];
			// now connect a InputStream to the ByteArray !!!
			ByteArrayInputStream temp = new ByteArrayInputStream(bytes,3+bytes[1],len-3-bytes[1]);
			
			int strlength  = 0;
			byte strbuf[] = new byte[50];

			for(int c=0;c<userNum;c++) {
				// read the username
				strlength = temp.read();
				if (strlength > strbuf.length) strbuf = new byte[strlength];
				temp.read(strbuf,0,strlength);
				String uname = new String(strbuf,0,0,strlength);
				Vector atVector = new Vector();
				DataInputStream dstr = new DataInputStream(temp);
				try {
					// now read a Vector of ATs
					int numOfAppTypes = dstr.readInt();
					int cc=0;
					while (cc++ < numOfAppTypes)
						atVector.addElement(new Integer(dstr.readInt()));
				} catch (Exception e) {
					System.out.println("app update : problems with AT reading");
				}
				// now we have to give the username and the application vector to update
				caLogic.setUserApps(uname,atVector);
			}
		}
	}	
}
