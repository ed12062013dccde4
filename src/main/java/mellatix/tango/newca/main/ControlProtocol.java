package mellatix.tango.newca.main;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.CAppAnswerEventMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.structures.ControlApplication;

/**
 * Maps the first byte of an application's control message to its handler. Each handler sends a
 * byte array back through the ControlApplication, and its first byte is the reply code.
 */
final class ControlProtocol extends Hashtable
{
	protected TCAAgent agent;
	protected ControlApplication ca;
		
	abstract class MessageHandler
	{
		protected GUIInterface gui;

		public MessageHandler()
		{
			// Handlers are built in the ControlProtocol constructor, so gui holds whatever GUI the
			// agent returns at that moment.
			gui = agent.getGUI();
		}

		public abstract void process(int aid, Message msg);
	}

	class IsMasterHandler extends MessageHandler
	{
		public void process(int aid, Message msg)
		{
			Session session = null;
			String masterName, thisUserName;
			boolean result;
			byte message[] = null;

			try
			{
				session = agent.getSessionsStore().getSessionByAID(aid);
				User master = (User)session.get("master");
				masterName = master.getName();
				thisUserName = agent.getUsersStore().getLocalUser().getName();
				message = new byte[2];
				// The reply is two bytes: code 1, then 10 if the local user is master, otherwise
				// 11. Users are matched by name here.
				message[0] = 1;  // "is master"
				result = masterName.equals(thisUserName);
				if(result)
					message[1] = 10;
				else
					message[1] = 11;
                                // let's create the message for the application
                CAppAnswerEventMessage responseMessage = new CAppAnswerEventMessage(message);

                  // let's send it to the ControlApplication, to be delivered to the application
				ca.sendCABToApp(aid, responseMessage);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	class UsernameHandler extends MessageHandler
	{
		public void process(int aid, Message msg)
		{
			byte message[] = null;
			String userName;
			userName = agent.getUsersStore().getLocalUser().getName();
			// This getBytes overload keeps only the low 8 bits of each char. The payload is
			// therefore one byte per character, whatever the name's characters are.
			message = new byte[userName.length()+1];     // the username + the code of the message
			message[0] = 2; // "user name"
                // copy from userName, from offset=0, length= userName.length() to message, starting from offset=1 until offset= userName.length()
                userName.getBytes(0, userName.length(), message, 1);
                        // prepare a response message
                CAppAnswerEventMessage responseMessage = new CAppAnswerEventMessage(message);
                                       // send the response
                ca.sendCABToApp(aid, responseMessage);
		}
	}

	class MasternameHandler extends MessageHandler
	{
		public void process(int aid, Message msg)
		{
			Session session=null;
			byte message[] = null;
			User master = null;
			String masterName;
			try{
				session = agent.getSessionsStore().getSessionByAID(aid);
			}catch(Exception e){
				e.printStackTrace();
			}
			// A lookup failure is only printed, so session stays null. The exception then raised
			// here leaves process, and handleMessage reports it as an unrecognized message.
			master = (User)session.get("master");
			masterName =  master.getName();
			message = new byte[masterName.length()+1];     // the master name + the code of the message
			message[0] = 3; // "master name"
			masterName.getBytes(0, masterName.length(), message, 1);
			// prepare a response message
			CAppAnswerEventMessage responseMessage = new CAppAnswerEventMessage(message);
			// send the response
			ca.sendCABToApp(aid, responseMessage);

		}
	}

	class ParticipantsHandler extends MessageHandler
	{
		public void process(int aid, Message msg)
		{
			byte message[] = null;
			Session session=null;
			try{
				session = agent.getSessionsStore().getSessionByAID(aid);
			}catch(Exception e){
				e.printStackTrace();
			}

			Vector users = session.getUsers();
			message = prepareParticipantsData(users);
			CAppAnswerEventMessage responseMessage = new CAppAnswerEventMessage(message);
			ca.sendCABToApp(aid, responseMessage);
		}
	}

	class ParticipantsUidsHandler extends MessageHandler
	{
		public void process(int aid, Message msg)
		{
			byte message[] = null;
			Session session=null;
			try{
				session = agent.getSessionsStore().getSessionByAID(aid);
			}catch(Exception e){
				e.printStackTrace();
			}

			Vector users = session.getUsers();
			message = prepareParticipantsUIDsData(users);
			CAppAnswerEventMessage responseMessage = new CAppAnswerEventMessage(message);
			ca.sendCABToApp(aid, responseMessage);
		}
	}

	class LocalAppsHandler extends MessageHandler
	{
		public void process(int aid, Message msg)
		{
			Session session=null;
			User localUser = agent.getUsersStore().getLocalUser();
			Vector sessions = localUser.getSessions();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(7);    // code the response message type ("local apps")
			byte[] b = new byte[50];
			String pName;
			int len;
			int s = sessions.size();
			// The count and each name length are written as single bytes; write(int) keeps the low
			// 8 bits, so values above 255 wrap. A name longer than the buffer b gets a larger one.
			baos.write(s);
			for(int i=0; i<s; i++)
			{
				session = (Session)sessions.elementAt(i);
				pName = (String)session.getApplication().get("app name");
				len = pName.length();
				if (len > b.length) b = new byte[len];
				baos.write(len);
				pName.getBytes(0,len,b,0);
				baos.write(b,0,len);
			}
			CAppAnswerEventMessage responseMessage = new CAppAnswerEventMessage(baos.toByteArray());
			ca.sendCABToApp(aid, responseMessage);
		}

	}

	class AppTypeHandler extends MessageHandler
	{
		public void process(int aid, Message msg)
		{
			byte b[] = new byte[2];
			b[0] = LocalConsts.APP_TYPE;
			// The application type is cut to one byte.
			b[1] = (byte)(agent.getHelper().getATforAID(aid));
			CAppAnswerEventMessage responseMessage = new CAppAnswerEventMessage(b);
			ca.sendCABToApp(aid, responseMessage);
		}
	}

	class DataPassHandler extends MessageHandler
	{
		public void process(int aid, Message msg)
		{
			try
			{
				AppEventMessage aemsg = (AppEventMessage)msg;
				byte b[] = aemsg.getData();
				int l = aemsg.getLen();
				// retrieve the name of the application
				int nameLen = b[1];
				String name = new String( b, 2, nameLen );
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				baos.write(b, 2+nameLen, l-nameLen-2);
				b = baos.toByteArray();
			
				System.out.println("name "+name);
				int at = agent.getHelper().getATforName(name);
				System.out.println("AT="+at);
				// look for the first local session of the target application
				int aidApp = -1;
				Application app = (Application)agent.getAppsStore().get( new Integer(at));
				Vector sessions = app.getSessions();

                Session s = null;
				for( int ii=0;ii < sessions.size(); ii++ )
				{
					s = (Session)sessions.elementAt( ii );
					// A local AID of 0 means no local application. The first session with a
					// non-zero AID becomes the target; if none has one, the data is dropped
					// without notice.
					if( s.getLocalAID() != 0 )
					{
						aidApp = s.getLocalAID();
						break;   // we found it
					}
				}

				if(aidApp != -1)
				{
					ByteArrayOutputStream forwarded = new ByteArrayOutputStream();
					forwarded.write( 8 );     // code "data passing"
                            // formatting the name of the application before the data
						int senderAT = agent.getHelper().getATforAID(aid);
                            String sender = (String)((Application)agent.getAppsStore().get( new Integer(senderAT) )).get("app name");
				System.out.println(".receiveApp(): passing data from " + sender + " to:" + name );
						// The forwarded message is: code 8, the sender name's length in bytes, the
						// sender name, then the original payload.
						byte[] senderBytes = sender.getBytes();
						forwarded.write((byte)senderBytes.length);
						forwarded.write(senderBytes,0,senderBytes.length);
						forwarded.write(b,0,b.length);
					CAppAnswerEventMessage responseMessage = new CAppAnswerEventMessage(forwarded.toByteArray());
					ca.sendCABToApp(aidApp, responseMessage);
				}
			}
			catch(Exception e)
			{
				System.out.println("DATAPASS ex:" +e);
				e.printStackTrace();
			}
		}
	}

	public ControlProtocol( TCAAgent agent )
	{
		this.agent = agent;
		ca = agent.getControlApplication();
		
		put( new Integer(1), new IsMasterHandler() );
		put( new Integer(2), new UsernameHandler() );
		put( new Integer(3), new MasternameHandler() );
		put( new Integer(5), new ParticipantsHandler() );
		put( new Integer(LocalConsts.PARTICIPANTS_UIDS), new ParticipantsUidsHandler() );
		put( new Integer(8), new DataPassHandler() );
		put( new Integer(7), new LocalAppsHandler() );
		put( new Integer(LocalConsts.APP_TYPE), new AppTypeHandler() );
	}
	
	public void handleMessage( int aid, Message msg ) 
	{
		AppEventMessage m = (AppEventMessage)msg;
		byte[] b = m.getData();
		// b[0] is a signed byte, so a code above 127 is negative and matches no handler. The codes
		// 120 and 125 still fit.
		Integer mtype = new Integer( b[0] );
		try
		{
			MessageHandler h = (MessageHandler)get( mtype );
			// An unknown code gives a null handler, and the resulting exception is reported here
			// together with any exception a handler throws.
			h.process( aid,  msg );
		}catch( Exception e )
		{
			System.out.println("Control message unrecognized");
			return;
		}
	}

	public void sendApp(int aid, Message msg)
	{
	  ca.sendCABToApp(aid, msg);
	}

	public void sendFocusMessage(int aid){
		byte b1[]= new byte[1];
		b1[0] = LocalConsts.FOCUS;
		CAppAnswerEventMessage responseMessage = new CAppAnswerEventMessage(b1);
		ca.sendCABToApp(aid, responseMessage);
	}
  
  
	/**
	* Callback function called when the master of a session has changed.
	*
	* @param sid - the identifier of the session
	* @param uid - the identifier of the new master
	*/
	void masterChangedCallback(int sid, int uid)
	{
		// send message to application
		byte message[] = null;
		User currentUser;
		UsersStore store;
		int currentUid;
		Session session;
		// get current user
		store = agent.getUsersStore();
		currentUser = store.getLocalUser();
		currentUid = currentUser.getUID();
		// get session corresponding to this sid
		session = agent.getSessionsStore().getSessionBySID(sid);
		int aid = session.getLocalAID();
		// Sessions with no local application receive no notification.
		if( aid==0 )   // no local application for this session
		  return;
		// compose new message
		message = new byte[2];
		message[0] = 1;  // is master
		// Here the master is matched by uid, whereas IsMasterHandler compares names.
		if(uid == currentUid)
			message[1] = 10;
		else
			message[1] = 11;
		// let's create the message for the application
		CAppAnswerEventMessage responseMessage = new CAppAnswerEventMessage(message);
		// let's send it to the ControlApplication, to be delivered to the application
		ca.sendCABToApp( aid, responseMessage);
	}

	/**
	* Callback function called when the participants has changed (some of them have left the session,
	* some of them have entered it)
	*
	* @param aid - the identifier of the application whose session participants have changed.
	*/
	void participantsChangedCallback(int aid)
	{
		Session session = null;
		try
		{
			session = agent.getSessionsStore().getSessionByAID(aid);
			Vector users = session.getUsers();
			// let's compose the message to go to the application
			byte message[] = prepareParticipantsData(users);
			// let's create the message for the application
			CAppAnswerEventMessage responseMessage = new CAppAnswerEventMessage(message);
			// let's send it to the ControlApplication, to be delivered to the application
			ca.sendCABToApp( aid, responseMessage);
		}
		catch(Exception e)
		{
			System.out.println("Exception "+e);
		}
	}

	protected byte[] prepareParticipantsData(Vector users)
	{
		// code message type, then each user name preceded by its length (1 byte each).
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(5);    // code the response message type ("participants names")
		byte[] b = new byte[50];
		User u;
		String n;
		int len;
		// scan all participants
		for (int i=0; i<users.size(); i++)
		{
			// get user name
			u = (User)users.elementAt(i);
			n = u.getName();
			// write name length
			len = n.length();
			if (len > b.length) b = new byte[len];
			baos.write(len);
			n.getBytes(0,len,b,0);
			baos.write(b,0,len);
		}
			// finally return the data
		return baos.toByteArray();
	}

	protected byte[] prepareParticipantsUIDsData(Vector users)
	{
		// code message type, then for each user its uid and its name.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		// This writes straight to baos. DataOutputStream writes through to baos without buffering,
		// so the code byte still comes first.
		baos.write(LocalConsts.PARTICIPANTS_UIDS);    // code the response message type ("participants uids")

		for(int i=0; i<users.size(); i++)
		{
			User u = (User)users.elementAt(i);
			String fName = u.getName();
			try{
				// Each user is written as a 4-byte big-endian uid followed by writeUTF's 2-byte
				// length and modified UTF-8 name. There is no count prefix, so the receiver reads
				// until the end. A user whose write fails is skipped.
				dos.writeInt(u.getUID());
				dos.writeUTF(fName);
			}catch(Exception e){}
		}
		return baos.toByteArray();
	}

}
