package mellatix.tango.newca.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;

import org.junit.Test;

/** ScriptReader: joined lines, comments, line numbers. */
public class ScriptReaderTest {
   // a trailing backslash joins trimmed lines, whole '#' and blank lines are skipped, numbers count every line
   @Test
   public void joinedLinesAndComments() throws Exception {
      ScriptReader r = new ScriptReader(new StringReader(
         "  # c\n\na \\\n   b\\\nc\n#x\n  d # e  \nf\\\n#g\nh \\\n"));
      assertEquals("a bc", r.readLine());
      assertEquals(5, r.getLineNumber());
      assertEquals("d # e", r.readLine());
      assertEquals(7, r.getLineNumber());
      assertEquals("f#g", r.readLine());
      assertNull(r.readLine());
   }
}
