package mellatix.tango.newca.main;

import java.io.PrintStream;
import java.util.Vector;

/**
 * implementation of a collection of utility procedures.
 */
public class Utils {
    /* Class Label */
    private static final String CL = "Utils";

    /**
     * Convert special Java characters to their escape sequences
     * using C-like backslash convention
     */
    public static String escape (String s) {
	/* String Buffer for returned result */
	StringBuffer buf = new StringBuffer(s.length()+8);
	int len = s.length();
	int i = 0;
	while (i < len) {
	    char c = s.charAt(i++);
	    // Only backslash, double quote, newline and tab are escaped; other control characters pass
	    // through. A tab between a and b becomes the four chars a, \, t, b.
	    switch (c) {
		case '\\':
		    buf.append('\\'); buf.append('\\');
		    break;
		case '"':
		    buf.append('\\'); buf.append('\"');
		    break;
		case '\n':
		    buf.append('\\'); buf.append('n');
		    break;
		case '\t':
		    buf.append('\\'); buf.append('t');
		    break;
		default:
		    buf.append(c);
	    }
	}
	return buf.toString();
    }

    /**
     * Convert an escaped Java string to raw Java String
     * Converts escape sequences using C-like backslash convention
     * into special Java characters
     */   
    public static String unescape (String original) {
	/* Length of original string */
	final int len = original.length();
	/* StringBuffer for returned string */
	StringBuffer buf = new StringBuffer(original.length());
	
	int i = 0;
	while (i < len) {
	    char c = original.charAt(i++);
	    /* Only have work to do if this is a backslash */
	    if (c == '\\') {
		// A backslash followed by any other char yields that char, so \\ and \" undo escape. A
		// trailing lone backslash throws StringIndexOutOfBoundsException.
		c = original.charAt(i++);
		switch (c) {
	            case 'n':
		    c = '\n';
		    break;
		    case 't':
		    c = '\t';
		    break;
		}
	    }
	    buf.append(c);
	}
	return buf.toString();
    }
    
    /**
     * prints the stack trace of a new exception.
     */
    public static void printStackTrace() {
	try {
	    throw new Exception("stack testing");
	} catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Sends current Thread to sleep for seconds seconds.
     */
    public static void sleep (int seconds) {
	try {
	    // The int product overflows above 2147483 seconds. The IllegalArgumentException for a
	    // negative time and any interrupt are swallowed, so the call may return early.
	    Thread.sleep(seconds*1000);
	} catch (Throwable t) { }
    }

    
    /**
     * returns a string composed of the start, separator, and
     * end strings, and the String representations of the
     * objects contained in o.
     */
    public static String toString (Object [] o, String start, String sep, String end) {
	/* initial number of objects */
	int ino;
	/* StringBuffer to hold the string */
	StringBuffer buf;
	
	// 6 only sizes the buffer when o is null. Then just start and end are returned.
	ino = (o != null)?o.length:6;
	buf = new StringBuffer(ino*10);

	/* start string */
	if (start != null) {
	     buf.append(start);
	}

	/* args */
	if (o != null) {
	    for (int i = 0; i < ino; i++) {
		// A null element throws NullPointerException. The separator never follows the last
		// element.
		buf.append(o[i].toString());
		if (i < ino-1) {
		    buf.append(sep);
		}
	    }
	}

	/* end string */
	if (end != null) {
	    buf.append(end);
	}

	return buf.toString();
    }

    /**
     * returns a string of all the objects in o, separated by ', '.
     */
    public static String toString (Object[] o) {
	return toString(o, null, ", ", null);
    }
    
    /**
     * returns an array of the vector's elements converted to strings.
     */
    public static String [] toStringArray (Vector v) {
	int m = v.size();
	String [] s = new String[m];
	for (int i = 0; i < m; i++) {
	    s[i] = v.elementAt(i).toString();
	}

	return s;
    }

    /**
     * Make a string of spaces given a length in spaces.
     */
    public static String makeSpace (int len) {
	StringBuffer tmp = new StringBuffer(len);
	for (int i = 0; i < len; i++) {
	    tmp.append(' ');
	}

	return tmp.toString();
    }
    
    public static void list (Vector v, PrintStream out, int indent) {
	String space = makeSpace(indent);
	int size = v.size();
	
	for (int i = 0; i < size; i++) {
	    out.println(space+i+": "+v.elementAt(i));
	}
    }
    

    /**
     * return a class object created from a name of the class
     */
    public static Class createClassFromName (String className) {
	Class c = null;
	
	try {
	    // Any failure, not only a missing class, is printed and gives null.
	    c = Class.forName (className);
	} catch (Exception e) {
	    System.err.println("Utils.createClassFromName("+className+
			       "): failed: "+e);
	    return null;
	}
	return c;
    }      

    /** 
     * returns an object of the class whose class object is given
     */
    public static Object createObjectFromClass (Class c) {
	Object object = null;
	
	try {
	    // The class needs an accessible no-argument constructor; otherwise null is returned.
	    object = c.newInstance();
	} catch (Exception e) {
	    System.err.println("Utils.createObjectFromClass("+c+
			       "): failed: "+e);
	    return null;
	}
	
	return object;
    }
    
    
    /**
     * returns an object of the class whose name is given
     * If the class can't be found, returns null.
     */
    public static Object createObjectFromName(String className) {
	Class c = createClassFromName(className);
	if (c == null) {
	    return null;
	}
	
	return createObjectFromClass(c);
    }

    /**
     * decides whether the given object 'inherits' from the class
     * with the name 'className'.
     */
    public static boolean isInstanceOfName (Object o, 
					    String className){
	Class c = o.getClass();
	// Only the superclass chain is walked and the fully qualified name must match exactly, so
	// interfaces never match.
	while (c != null && c.getName().compareTo(className) != 0)
	    c = c.getSuperclass();
	
	if (c == null)
	    return false;
	
	return true;
    }
    
    /**
     * decides whether the given object 'inherits' from the class
     * 'c'.
     */
    public static boolean isInstanceOfClass (Object o, Class c){
	Class cl = o.getClass();
	// Interfaces never match, and a null c gives false.
	while (cl != c && cl != null)
	    cl = cl.getSuperclass();
	
	if (cl == null)
	    return false;
	
	return true;
    }
    
    
    /**
     * returns true if n is a String that represents a number
     */
    public static boolean isAnInteger(String n){
	try{
	    // Accepts an optional sign and values within int range only. Null and the empty string
	    // give false.
	    Integer.valueOf(n);	
	    return true;
	}
	catch(NumberFormatException e){
	    return false;
	}
    }
   
    /**
     * looks for "-"+param in the array of Strings args. 
     * If "-"+param is found and is followed by another String s,
     * then s is returned.
     * Otherwise null is returned.
     */
    public static String getParameter(String[] args, String param){
	param = "-".concat(param);
	// The loop stops before the last element, so a flag with no value gives null. The first match
	// wins; for example {"-port","80"} with "port" gives "80".
	for(int p = 0;p < args.length - 1;p++){
	    if(args[p].equals(param)){
		return(args[p + 1]);
	    }
	}
	return null;
    } 
       
    /** 
     * prints the system properties
     */
    public static void main (String[] args) {
	try {
	    // Printing is skipped silently when property access is denied.
	    System.out.println(System.getProperties());
	} catch (SecurityException e) { }
    }
}
