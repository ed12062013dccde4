/*
 * Dispatches incoming control-server messages by integer type code to the handler objects held in
 * this table. It also builds outgoing messages and sends them through the ControlApplication taken
 * from the agent at construction. The ask handlers (join, remote, master) get a decision from the
 * GUI and reply at once, while the answer handlers pass the answer on to the GUI. The update,
 * command and login-accept handlers change agent state, and ConfirmationHandler runs the same
 * ask-and-reply steps on a thread of its own.
 */
package mellatix.tango.newca.main;

import java.util.Hashtable;

import mellatix.tango.messages.CommandMessage;
import mellatix.tango.messages.FinishMessage;
import mellatix.tango.messages.JansMessage;
import mellatix.tango.messages.JaskMessage;
import mellatix.tango.messages.JoinMessage;
import mellatix.tango.messages.LogaccMessage;
import mellatix.tango.messages.LoginMessage;
import mellatix.tango.messages.LogoutMessage;
import mellatix.tango.messages.MansMessage;
import mellatix.tango.messages.MaskMessage;
import mellatix.tango.messages.MasterMessage;
import mellatix.tango.messages.RansMessage;
import mellatix.tango.messages.RaskMessage;
import mellatix.tango.messages.RjoinMessage;
import mellatix.tango.messages.SupdMessage;
import mellatix.tango.structures.ControlApplication;

/**
 * handles the incoming "super tango" messages
 * and sends outgoing messages through the ControlApplication.
 */
final class TangoProtocol extends Hashtable { 
	/**
	 * Source of the GUI, the stores and the CA protocol that the handlers consult for each
	 * message.
	 */
	protected TCAAgent agent;
	/**
	 * Read from the agent once, so the ControlApplication must exist before this is built; every
	 * outgoing message goes through it.
	 */
	protected ControlApplication ca;

	/**
	 * registers messages and their appropriate handlers.
	 */
	TangoProtocol(TCAAgent agent){
		this.agent=agent;
		ca=this.agent.getControlApplication();

		// Keys are the type codes passed to handleMessage; a later put with the same key would
		// replace that handler.
		put(new Integer(15),new JaskHandler(this));
		put(new Integer(9),new MaskHandler(this));
		put(new Integer(5),new RaskHandler(this));
		put(new Integer(16),new JansHandler(this));
		put(new Integer(6),new RansHandler(this));
		put(new Integer(10),new MansHandler(this));
		put(new Integer(7),new SupdHandler(this));
		put(new Integer(1),new CommandHandler(this));
		put(new Integer(12),new LogAccHandler(this));
	}

	/**
	 * messageType must be one of the keys registered in the constructor, and message must be of
	 * the class the matching handler casts to.
	 */
	void handleMessage(Integer messageType, mellatix.tango.messages.Message message) {
		MessageHandler handler=(MessageHandler)get(messageType);
		handler.process(message);
	}

	void sendMessage(mellatix.tango.messages.Message message) {
		ca.sendCABToCS(message);
	}

    /**
     * Needs the local user, which UsersStore sets only when addUser receives the name given
     * earlier to setLocalUser; before that getLocalUser returns null.
     */
    void sendLogoutMessage(){    
	int UID = agent.getUsersStore().getLocalUser().getUID();
        LogoutMessage logoutMessage = new LogoutMessage(UID);
	ca.sendCABToCS(logoutMessage);
    }

    void sendLoginInfo(String name,String password){
        LoginMessage loginMessage = new LoginMessage(name,password);
	ca.sendCABToCS(loginMessage);
    }

    void startApplication(int at,int sid){
        JoinMessage jm = new JoinMessage(at,sid);
	ca.sendCABToCS(jm);
    }

    void sendRemoteOpen(int at,int uid,int sid){
        RjoinMessage rjm = new RjoinMessage(at,uid,sid);
	ca.sendCABToCS(rjm);
    }

    void sendFinish(int sid){
        FinishMessage finishMessage = new FinishMessage(sid);
	ca.sendCABToCS(finishMessage);
    }

    void sendMans(int sid,int uid,int answer){
        MansMessage mansMsg = new MansMessage(sid,uid,answer);
	ca.sendCABToCS(mansMsg);		
    }

    void sendMaster(int sid){
	MasterMessage masterMessage = new MasterMessage(sid);
	ca.sendCABToCS(masterMessage);
    }
		
	TCAAgent getAgent(){
		return agent;
	} 

	/**
	 * Each handler reads the GUI from the agent once, when the protocol builds it, so the GUI must
	 * be in place before this protocol is constructed.
	 */
	abstract class MessageHandler {
		protected TangoProtocol protocol;
		protected GUIInterface gui;

		public MessageHandler(TangoProtocol protocol){
			this.protocol=protocol;
			gui=agent.getGUI();
		}
		public abstract void process (mellatix.tango.messages.Message message);
	}

	class JaskHandler extends MessageHandler {
		public JaskHandler (TangoProtocol protocol){
			super(protocol);
		}
		public void process(mellatix.tango.messages.Message message){
			JaskMessage jaskMessage=(JaskMessage)message;
			int AT=jaskMessage.getAT();
			int UID=jaskMessage.getUID();
			int SID=jaskMessage.getSID();
			int joinDecision=gui.processJask(AT,UID,SID);
			// The reply repeats the request's AT, SID and UID, in the constructor order AT, SID,
			// UID, plus the GUI decision.
			JansMessage jansMessage=new JansMessage(AT,SID,UID,joinDecision);
			protocol.ca.sendCABToCS(jansMessage);
		}
	}

	class RaskHandler extends MessageHandler {
		public RaskHandler (TangoProtocol protocol){
			super(protocol);
		}
		public void process(mellatix.tango.messages.Message message){
			RaskMessage raskMessage=(RaskMessage)message;
			int AT=raskMessage.getAT();
			// RansMessage gets the asking user first.
			int localUID=agent.getUsersStore().getLocalUser().getUID();
			// The asker's UID comes from the message's getLocalUID, while localUID above is this
			// client's own user.
			int askingUID=raskMessage.getLocalUID();
			int SID=raskMessage.getSID();
			int joinDecision=gui.processRask(AT,askingUID,SID);
			RansMessage ransMessage=new RansMessage(AT,askingUID,localUID,SID,
				joinDecision);
			protocol.ca.sendCABToCS(ransMessage);
		}
	}

	class MaskHandler extends MessageHandler {
		public MaskHandler (TangoProtocol protocol){
			super(protocol);
		}
		public void process(mellatix.tango.messages.Message message){
			MaskMessage maskMessage=(MaskMessage)message;
			int UID=maskMessage.getUID();
			int SID=maskMessage.getSID();
			int masterDecision=gui.processMask(UID,SID);
			// MansMessage takes SID before UID, the reverse of the order read from the request.
			MansMessage mansMessage=new MansMessage(SID,UID,masterDecision);
			protocol.ca.sendCABToCS(mansMessage);
		}
	}

	class JansHandler extends MessageHandler {
		public JansHandler (TangoProtocol protocol){
			super(protocol);
		}
		public void process(mellatix.tango.messages.Message message){
			JansMessage jansMessage=(JansMessage)message;
			int answer=jansMessage.getAnswer();
			int AT=jansMessage.getAT();
			// Only the answer and AT reach the GUI; the message's other fields are not used.
			gui.processJans(AT,answer);
		}
	}

	class RansHandler extends MessageHandler {
		public RansHandler (TangoProtocol protocol){
			super(protocol);
		}
		public void process(mellatix.tango.messages.Message message){
			RansMessage ransMessage=(RansMessage)message;
			int answer=ransMessage.getAnswer();
			int AT=ransMessage.getAT();
			gui.processRans(AT,answer);
		}
	}

	class MansHandler extends MessageHandler {
		public MansHandler (TangoProtocol protocol){
			super(protocol);
		}
		public void process(mellatix.tango.messages.Message message){
			MansMessage mansMessage=(MansMessage)message;
			int answer=mansMessage.getAnswer();
			int SID=mansMessage.getSID();
			gui.processMans(SID,answer);
		}
	}

	class SupdHandler extends MessageHandler {
		public SupdHandler (TangoProtocol protocol){
			super(protocol);
		}
		public void process(mellatix.tango.messages.Message message){
			SupdMessage supdMessage=(SupdMessage)message;
			int AT=supdMessage.getAT();
			int UID=supdMessage.getUID();
			int SID=supdMessage.getSID();
			int param=supdMessage.getPARAM();
			// Codes 23 to 25 are ignored when AT is not in the apps store, while 26 and 27 need no
			// application. For example, a remote open (23) of a known AT by another user adds an
			// update with last argument 0, but the same open by the local user is skipped.
			switch (param){
			case 23: // remote open a
				if (!agent.getAppsStore().appExists(AT)) break;
				if (agent.getUsersStore().getLocalUser().getUID()==UID){
					break;  // the local user is not updated here
				}
				agent.addUpdate(SID,AT,UID,0);
				break;
			case 24: // remote close a
				if (!agent.getAppsStore().appExists(AT)) break;
				// Unlike an open, a close by the local user is not filtered out.
				agent.removeUpdate(SID,AT,UID,0);
				break;
			case 25: // change master 
				if (!agent.getAppsStore().appExists(AT)) break;
				agent.changeMaster(SID,UID);
				break;
			case 26: // login
				String name=supdMessage.getName();
				agent.loginUpdate(UID,name); 
				break;
			case 27: // logout
				agent.logoutUpdate(UID);
				break;
			default: 
				System.out.println("Unrecognized Supd mode "+param); 
				break;
			}
		}
	}

	class CommandHandler extends MessageHandler {
		public CommandHandler (TangoProtocol protocol){
			super(protocol);
		}
		public void process(mellatix.tango.messages.Message message){
			CommandMessage commandMessage=(CommandMessage)message;
			int AT=commandMessage.getAT();
			int SID=commandMessage.getSID();
			int AID=commandMessage.getAID();

			// If AT is not in the store, application is null, and the NullPointerException from
			// run is caught below and printed like any other failure.
			Application application=(Application) agent.getAppsStore().get(new Integer(AT));
			try {
				application.run(AID,SID);
			} catch (Exception exception){
				// just print out the information
				exception.printStackTrace ();
			}
		}
	}

	class LogAccHandler extends MessageHandler {
		public LogAccHandler (TangoProtocol protocol){
			super(protocol);
		}
		public void process(mellatix.tango.messages.Message message){
			LogaccMessage logaccMessage=(LogaccMessage)message;
			int UID=logaccMessage.getUID();
			String username=logaccMessage.getUsername();

			// A nonzero UID means the login was accepted; zero means it was denied, and the
			// privileges string goes to the GUI.
			if (UID!=0){ 
				// Only the name is stored here; the local User object is set later, when addUser
				// receives a user with this name.
				agent.getUsersStore().setLocalUser(username);
				CAProtocol caProtocol=agent.getCAProtocol();
				// Version and application info are sent before the GUI is told that the login
				// succeeded.
				caProtocol.sendVersionInfo(username,30);
				caProtocol.sendApplicationInfo(username);
				gui.loginAccepted();
			} else {
				String privileges=logaccMessage.getPrivileges();
				gui.loginDenied(privileges);
			}
		}
	}

    /**
     * Does the ask-and-reply work of the Jask, Rask and Mask handlers on a new thread started by
     * its own constructor. The constructor therefore returns without waiting for the GUI decision
     * or the reply.
     */
    static class ConfirmationHandler extends Thread {
	private final TangoProtocol protocol;
	int type;
	int[] data;
	GUIInterface gui;

	public ConfirmationHandler (TangoProtocol protocol, int type, 
                                    int[] data){
	    this.protocol = protocol;
	    this.type = type;
	    this.data = data;
	    gui=protocol.agent.getGUI();
	    // All fields are assigned before start, so run sees them.
	    start();
	}

	public void run () {
	    // The codes match the registered keys 15, 5 and 9; any other type ends the thread without
	    // sending anything.
	    switch (type){
	    case 15:
		jaskHandler (data);
		break;
	    case 5:
		// data holds {AT, asking UID, local UID, SID}. The asking user is both shown to the GUI
		// and sent first, as in RaskHandler.
		raskHandler (data);
		break;
	    case 9:
		maskHandler (data);
		break;
	    }
	}
 
	private void raskHandler(int[] data){
	    int AT = data[0];
	    int askingUID = data[1];
	    int localUID = data[2];
	    int SID = data[3];

	    int joinDecision=gui.processRask(AT,askingUID,SID);
	    RansMessage ransMessage=new RansMessage(AT,askingUID,localUID,SID,
						    joinDecision);
	    protocol.ca.sendCABToCS(ransMessage);
	}
	    
	/**
	 * data holds {AT, UID, SID}.
	 */
	private void jaskHandler(int[] data){
	    int AT = data[0];
	    int UID = data[1];
	    int SID = data[2];

	    int joinDecision=gui.processJask(AT,UID,SID);
	    JansMessage jansMessage=new JansMessage(AT,SID,UID,joinDecision);
	    protocol.ca.sendCABToCS(jansMessage);
	}

	/**
	 * data holds {UID, SID}.
	 */
	private void maskHandler(int[] data){
	    int UID=data[0];
	    int SID=data[1];
	    int masterDecision=gui.processMask(UID,SID);
	    MansMessage mansMessage=new MansMessage(SID,UID,masterDecision);
	    protocol.ca.sendCABToCS(mansMessage);
	}	
    }
}
