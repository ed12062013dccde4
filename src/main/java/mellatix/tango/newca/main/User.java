package mellatix.tango.newca.main;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A user is an entity able to manipulate certain applications.
 */
public class User extends Hashtable{

    /**
    * sessions is a Vector of Session objects, i.e. sessions in which this
    * user is involved.
    */
    private Vector sessions = new Vector(5,2);
    private String name;

    /** 
     * user identification number
     */
    private int uid;

    /**
     * Constructs a user on the basis of a string with structure:<br>
     * NAME#HOSTNAME LOGINDATE#IP#ROLE#REAL NAME#E-MAIL
     */
    User(String str,int uid){
	// The first three '#' fields are required, or NoSuchElementException is thrown. Empty fields
	// are skipped, because runs of '#' count as one separator, so a missing role moves the real
	// name into "role".
	StringTokenizer tknz = new StringTokenizer(str,"#");
	name = tknz.nextToken();
	String hostDate = tknz.nextToken();
	// The second field must contain a space; without one, substring(0,-1) throws.
	int i=hostDate.indexOf(" ");
	String host = hostDate.substring(0,i);
	String date = hostDate.substring(i+1);
	String ip = tknz.nextToken();

	put("name", name);
	this.uid = uid;
	put("UID", new Integer(uid));
	put("IP",ip);
	put("host",host);
	Date d = convertToDate(date);
	put("date",d);

	// Optional fields are taken strictly in order: role, real name, e-mail.
	if (tknz.hasMoreTokens()){
	    String role = tknz.nextToken();
	    put("role",role);
	}
	if (tknz.hasMoreTokens()){
	    String realname = tknz.nextToken();
	    put("real name",realname);
	}
	if (tknz.hasMoreTokens()){
	    String email = tknz.nextToken();
	    put("e-mail",email);
	}
    }

    /**
     * parses a date string; if that fails, the first colon after "GMT"
     * is removed (e.g. GMT+01:00 becomes GMT+0100) and the string is
     * parsed again.
     */
    private Date convertToDate(String str){
	try {
	    long ld = Date.parse(str);
	    return(new Date(ld));
	}
	catch (Exception e){
	    // With no "GMT", the colon search starts at the beginning. With no colon, substring
	    // throws. A second parse failure leaves the constructor as an exception.
	    int i = str.indexOf("GMT");
	    int k = str.indexOf(':',i);
	    String s = str.substring(0,k);
	    str = s+str.substring(k+1);
	    long ld = Date.parse(str);
	    return(new Date(ld));
	}
    }

    public final String getName(){
	return(name);
    }

    public final Vector getSessions(){
	return sessions;
    }

    public final int getUID(){
	return(uid);
    }

    void addSession(Session session){
	sessions.addElement(session);
    }

    void removeSession(Session session){
	sessions.removeElement(session);
    }

    /**
     * returns true, iff user is involved in session
     */
    public boolean isInSession(Session session){
	return (sessions.contains(session));
    }

   public String toString(){
	StringBuffer sb=new StringBuffer();
	sb.append("name ").append(name);
	return(sb.toString());
    }

    /**
     * Writes information about user in the binary format to
     * output stream. The record is built whole before it is written, so a failure writes
     * nothing of it and is thrown to the caller.
     */
    void writeData(OutputStream os) throws IOException{
	ByteArrayOutputStream record=new ByteArrayOutputStream();
	try {
	    DataOutputStream dos=new DataOutputStream(record);
	    // Record layout: 4-byte UID, one length byte, name bytes, one byte per IP part, one length
	    // byte, host bytes. Lengths only read back correctly up to 255.
	    dos.writeInt(uid);
	    int len=name.length();
	    byte buf[]=new byte[len];

	    // This getBytes keeps only the low 8 bits of each char.
	    name.getBytes(0,len,buf,0);
	    dos.write(len);
	    dos.write(buf,0,len);

	    // IP address, one byte per octet
	    String ip = (String)get("IP");
	    StringTokenizer st=new StringTokenizer(ip,".");
	    while (st.hasMoreTokens()){
		String s=st.nextToken();
		int b=Integer.parseInt(s);
		// Written to the record directly. DataOutputStream does no buffering, so the byte order
		// with dos writes is kept.
		record.write(b);
	    }
	    // host 
	    String host = (String)get("host");
	    len=host.length();
	    buf=new byte[len];
	    host.getBytes(0,len,buf,0);
	    dos.write(len);
	    dos.write(buf,0,len);
	    os.write(record.toByteArray());
	}
	catch (Exception e){
	    // A failure while the record is built, a bad IP number included, writes no part of it.
	    System.out.println("error in writeData");
	    throw new IOException("error in writeData: " + e);
	}
    }
}
