/*
 * Reads logical script lines from a character stream: each physical line is trimmed, lines ending
 * in a backslash are joined to the next, and blank or #-prefixed lines are skipped.
 */
package mellatix.tango.newca.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

class ScriptReader {
	private static final String CL="ScriptReader";

	private BufferedReader reader; 
  private int lineNum;

  public ScriptReader(Reader r){
		reader=new BufferedReader(r);
    lineNum=0;
	}

  public int getLineNumber(){
    return lineNum;
  }

	public String readLine() throws IOException{
		String line,rawLine;
    do{
      line="";
		  do{
        // The trailing backslash is dropped before the next line is appended, so the trimmed lines
        // "a \" and "b" become "a b".
        if (line.endsWith("\\"))
          line=line.substring(0,line.length()-1);
        lineNum++;
        rawLine=reader.readLine();
        // End of stream returns null, even in the middle of a continued line.
        if (rawLine==null) return null;
        rawLine=rawLine.trim();
        line+=rawLine;
      }while (line.endsWith("\\"));
    }while (line.length()==0 || line.startsWith("#"));
		return line;
	}
}
