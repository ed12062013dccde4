/*
 * Holds ini-style data as sections of named properties, each either a single String or a Vector of
 * Strings built up by repeated "+=" lines. read parses a stream line by line and throws
 * IniCorruptedException with the line number for anything that is neither a bracketed header nor a
 * key assignment. write prints the same form back, with the layout chosen by setView. Values are
 * unquoted and unescaped on read, and escaped and, where needed, quoted on write. The setters keep
 * each key as exactly one kind, converting between String and Vector as needed.
 */
package mellatix.tango.newca.main;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class IniFile
{
	private static final String CL = "IniFile";
			
	/**
	 * Maps each section name to a Hashtable from key to either a String or a Vector of Strings.
	 */
	private Hashtable	sections = new Hashtable();

	public void read(Reader reader) throws IOException, IniCorruptedException
	{
		ScriptReader sreader = new ScriptReader(reader);
		String line = sreader.readLine();
		// Properties that come before any header go into an empty-named section.
		String currentSection = "";

		while(line != null)
		{
			// A header must close on the same line, so "[abc" alone is corrupt.
			if(line.startsWith("[") && !line.endsWith("]"))
			{
				throw new IniCorruptedException("line " + sreader.getLineNumber());
			}

			if(line.startsWith("[") && line.endsWith("]"))
			{
				currentSection = line.substring(1, line.length() - 1);
				addSection(currentSection);
			}
			else if(line.indexOf("=") != -1 && !line.startsWith("+") && !line.startsWith("="))
			{
				// Only lines holding an "=" and starting with neither "+" nor "=" reach here; any
				// other non-header line throws below.
				try
				{
					// "+=" is tested first because it also contains "=". It is the operator only
					// where it holds the line's first "=", so "a = b+=c" sets a to "b+=c".
					if(line.indexOf("+=") != -1 && line.indexOf("+=") + 1 == line.indexOf("="))
					{
						int pos = line.indexOf("+=");

						if(pos == line.length() - 1)
						{
							String key   = line.substring(0, pos).trim();
							String value = "";

							setVectorProperty(currentSection, key, value);
						}
						else
						{
							String key   = line.substring(0, pos).trim();
							// Skips both operator characters, so "list += x" appends x to list.
							String value = line.substring(pos + 2).trim();

							value = unescape(value);

							setVectorProperty(currentSection, key, value);
						}
					}
					else
					{
						int pos = line.indexOf("=");

						// A line ending in "=" sets an empty value.
						if(pos == line.length() - 1)
						{
							String key   = line.substring(0, pos).trim();
							String value = "";

							setProperty(currentSection, key, value);
						}
						else
						{
							String key   = line.substring(0, pos).trim();
							// Trimming drops outer spaces, so a value that needs them must be
							// quoted; unescape then strips the quotes.
							String value = line.substring(pos + 1).trim();

							value = unescape(value);

							setProperty(currentSection, key, value);
						}
					}
				}
				catch(StringIndexOutOfBoundsException x)
				{
					// An index error while splitting is reported as corruption at the current
					// line.
					throw new IniCorruptedException("line " + sreader.getLineNumber());
				}
			}
			else
			{
				throw new IniCorruptedException("line " + sreader.getLineNumber());
			}

			line = sreader.readLine();
		}
	}
	
	/**
	 * Strips one pair of enclosing double quotes before Utils.unescape; a single quote character
	 * is left alone, because len must exceed 1.
	 */
	private static String unescape(String s) {
		int len = s.length();
		if (len >1 && s.charAt(0) == '"' && s.charAt(len-1) == '"') {
			return Utils.unescape(s.substring(1,len-1));
		} else {
			return Utils.unescape(s);
		}
	}

	private static String escape(String s) {
		return Utils.escape(s);
	}
	/**
	 * aired adds a blank line before each header and tabs around keys and operators; quoted wraps
	 * every value in quotes. Both default to true.
	 */
	private boolean aired 	= true;
	private boolean quoted 	= true;
	
	public void setView(boolean aired, boolean quoted) {
		this.aired 	= aired;
		this.quoted = quoted;
	}	


	public void write(Writer w) throws IOException
	{
		PrintWriter writer = new PrintWriter(new BufferedWriter(w));

		// Hashtable enumeration order is unspecified, so sections and keys need not come out in
		// the order they were read.
		Enumeration sec = sections.keys();

		while(sec.hasMoreElements())
		{
			String section = (String) sec.nextElement();
			writer.println((aired ? "\n" : "") + "[" + section + "]");
			Hashtable props = (Hashtable) sections.get(section);
			Enumeration prop = props.keys();

			while(prop.hasMoreElements())
			{
				String key = (String) prop.nextElement();
				Object obj = props.get(key);

				if(obj instanceof String)
				{
					writeProp(false, key, (String)obj, writer);
				}
				else
				{
					// A Vector property becomes one "+=" line per element, and read appends these
					// back in the same order.
					Enumeration vec = ((Vector) obj).elements();

					while(vec.hasMoreElements())
					{
						writeProp(true, key, (String) vec.nextElement(), writer);
					}
				}
			}
		}

		// The writer is only flushed, not closed; the caller keeps ownership of w.
		writer.flush();
	}

	/**
	 * Escaping comes first, so the added quotes are not escaped themselves, and the space test
	 * sees the escaped text. Example with both view flags on: key a and value b print as a tab, a,
	 * a tab, " =  " and then b in quotes. read trims this to the quoted b and unquotes it.
	 */
	private void writeProp(boolean isVector, String key, String value, PrintWriter writer) throws IOException
	{
		// Make sure we don't add leading or trailing character
		//
		// 1. Escape all characters
		value = escape(value);

		// 2. Quote if leading or trailing spaces
		if(quoted || (value.length() > 0 &&
			(Character.isSpaceChar(value.charAt(0))
			|| Character.isSpaceChar(value.charAt(value.length() - 1)))))
		{
			value = "\"" + value + "\"";
		}

		// 3. Write the string out
		String op = (isVector) ? ( aired ? "\t+=  " : "+=" ) : ( aired ? "\t =  " : "="); 
		writer.println((aired ? "\t" : "")+ key + op + value);
	}

	public void clear()
	{
		sections.clear();
	}

	public void addSection(String section)
	{
		if(!sections.containsKey(section))
		{
			sections.put(section, new Hashtable());
		}
	}

	public void removeSection(String section)
	{
		Hashtable props = (Hashtable) sections.get(section);

		if(props == null)
		{
			return;
		}

		Enumeration keys = props.keys();

		while(keys.hasMoreElements())
		{
			Object obj = keys.nextElement();

			if(obj instanceof Vector)
			{
				((Vector) obj).removeAllElements();
			}
		}

		props.clear();
		sections.remove(section);
	}


	public boolean hasSection(String section)
	{
		return sections.containsKey(section);
	}

	public Enumeration getSections()
	{
		return sections.keys();
	}


	public Enumeration getProperties(String section)
	{
		Hashtable properties = (Hashtable) sections.get(section);
		if(properties == null)
		{
		 	return null;
		}

		return properties.keys();
	}

	public void setProperty(String section, String key, String value)
	{
		// A null value deletes the key, emptying a Vector in place first. A non-null value creates
		// the section if needed and replaces whatever the key held, so a list key becomes a plain
		// String.
		if(value == null)
		{
			Hashtable props = (Hashtable) sections.get(section);

			if(props == null)
			{
				return;
			}

			Object obj = props.get(key);

			if(obj == null) return;

			if(obj instanceof Vector)
			{
				((Vector) obj).removeAllElements();
			}

			props.remove(key);
		}
		else
		{
			if(!sections.containsKey(section))
			{
				sections.put(section, new Hashtable());
			}

			Hashtable props = (Hashtable) sections.get(section);
			Object obj = props.get(key);

			if(obj != null && obj instanceof Vector)
			{
				((Vector) obj).removeAllElements();
			}

			props.put(key, value);
		}
	}

	public String getProperty(String section, String key)
	{
		Hashtable props = (Hashtable) sections.get(section);

		if(props == null)
		{
			return null;
		}

		Object obj = props.get(key);

		// A list key reads as null here, like a missing one.
		if(obj instanceof Vector) return null;
		return (String) obj;
	}


	public void setVectorProperty(String section, String key, String value)
	{
		if(value == null)
		{
			Hashtable props = (Hashtable) sections.get(section);

			if(props == null)
			{
				return;
			}

			Object obj = props.get(key);

			if(obj == null) return;

			if(obj instanceof Vector)
			{
				((Vector) obj).removeAllElements();
			}

			props.remove(key);
		}
		else
		{
			if(!sections.containsKey(section))
			{
				sections.put(section, new Hashtable());
			}

			Hashtable props = (Hashtable) sections.get(section);

			// A String already under the key is discarded for an empty Vector before appending, so
			// "a = x" followed by "a += y" leaves only y.
			if(props.containsKey(key))
			{
				Object obj = props.get(key);

				if(obj instanceof String)
				{
					props.put(key, new Vector());
				}
			}
			else
			{
				props.put(key, new Vector());
			}

			Vector vec = (Vector) props.get(key);

			vec.addElement(value);
		}
	}


	public String[] getVectorProperty(String section, String key)
	{
		Hashtable props = (Hashtable) sections.get(section);

		if(props == null)
		{
			return null;
		}

		Object obj = props.get(key);

		// Returns null for missing or single-valued keys; otherwise returns the elements as an
		// array through Utils.toStringArray.
		if(obj instanceof String || obj == null) return null;
		Vector vec = (Vector) obj;
		return Utils.toStringArray(vec);
	}


	public boolean isVectorProperty(String section, String key)
	{
		Hashtable props = (Hashtable) sections.get(section);

		if(props == null)
		{
			return false;
		}

		Object obj = props.get(key);

		return !(obj instanceof String || obj == null);
	}


	public void finalize() throws Throwable
	{
		clear();
	}

	public String toString()
	{
		return "IniFile[]";
	}
	
	/**
	 * Reads an ini from standard input and writes it to standard output with both view flags on.
	 * Exits with 0 on success and prints the stack trace on failure.
	 */
	public static void main(String args[])  {
			try {
			IniFile ini = new IniFile();
			Reader reader  = new InputStreamReader(System.in);
			ini.read(reader); 
			ini.setView(true,true);
			reader.close();
			Writer writer = new OutputStreamWriter(System.out);
			ini.write(writer);
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
