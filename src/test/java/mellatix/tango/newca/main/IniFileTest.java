package mellatix.tango.newca.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/** IniFile: sections, "+=" vectors, quotes and escapes, a corrupted line's number, write read back. */
public class IniFileTest {
   static IniFile read(String text) throws Exception {
      IniFile ini = new IniFile();
      ini.read(new StringReader(text));
      return ini;
   }

   // keys before any section, the first "=" splits, empty values, "+=" appends in order and replaces a string
   @Test
   public void sectionsAndVectors() throws Exception {
      IniFile ini = read("top = 1\n[S]\n a = x = y \n v += one\n v += two\n e =\n ev +=\n s = old\n s += new\n");
      assertEquals("1", ini.getProperty("", "top"));
      assertEquals("x = y", ini.getProperty("S", "a"));
      assertArrayEquals(new String[] {"one", "two"}, ini.getVectorProperty("S", "v"));
      assertNull(ini.getProperty("S", "v"));
      assertEquals("", ini.getProperty("S", "e"));
      assertArrayEquals(new String[] {""}, ini.getVectorProperty("S", "ev"));
      assertArrayEquals(new String[] {"new"}, ini.getVectorProperty("S", "s"));
   }

   // one pair of quotes is stripped keeping inner spaces, escapes are undone, a lone quote stays
   @Test
   public void quotesAndEscapes() throws Exception {
      IniFile ini = read("[S]\nq = \"  in  \"\nesc = a\\tb\\nc\\\"d\\\\e\nlone = \"\nhalf = \"x\n");
      assertEquals("  in  ", ini.getProperty("S", "q"));
      assertEquals("a\tb\nc\"d\\e", ini.getProperty("S", "esc"));
      assertEquals("\"", ini.getProperty("S", "lone"));
      assertEquals("\"x", ini.getProperty("S", "half"));
   }

   // a bad line is reported by its physical number (comments, blanks and joined lines counted)
   @Test
   public void corruptedLineNumber() throws Exception {
      corrupt("[S]\n# note\n\nk = a \\\n b\nno equals sign\n", "line 6");
      corrupt("[S = x\n", "line 1");
      corrupt("[S]\n= v\n", "line 2");
      corrupt("[S]\n+= v\n", "line 2");
      corrupt("[S]\nk = x\nk = \"a\\\"\n", "line 3");
   }

   static void corrupt(String text, String message) throws Exception {
      try {
         read(text);
         fail("read " + text);
      } catch (IniCorruptedException e) {
         assertEquals(message, e.getMessage());
      }
   }

   // what write gives, aired and quoted or plain, reads back to the same values
   @Test
   public void writeReadsBack() throws Exception {
      IniFile ini = new IniFile();
      ini.setProperty("S", "pad", "  padded ");
      ini.setProperty("S", "esc", "tab\tnl\nq\"bs\\x");
      ini.setProperty("S", "empty", "");
      ini.setVectorProperty("T", "v", "one");
      ini.setVectorProperty("T", "v", " two");
      for (boolean view : new boolean[] {true, false}) {
         ini.setView(view, view);
         StringWriter w = new StringWriter();
         ini.write(w);
         IniFile back = read(w.toString());
         for (String k : new String[] {"pad", "esc", "empty"})
            assertEquals(w.toString(), ini.getProperty("S", k), back.getProperty("S", k));
         assertArrayEquals(new String[] {"one", " two"}, back.getVectorProperty("T", "v"));
      }
   }
}
