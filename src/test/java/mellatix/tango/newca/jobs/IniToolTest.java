package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.io.StringReader;

import org.junit.Test;

import mellatix.tango.newca.main.IniFile;

/** The ini tool, IniFile.main, writes the ini it reads on stdin back on stdout. */
public class IniToolTest {
   // the tool's whole output reads back as the same ini, and it exits with 0
   @Test
   public void iniOnStdinWrittenBackOnStdout() throws Exception {
      Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--limit-modules", "java.se",
         "-cp", "target/classes", "mellatix.tango.newca.main.IniFile").start();
      try (OutputStream in = p.getOutputStream()) {
         in.write("[s]\nk = v\nlist += a\nlist += b\n".getBytes());
      }
      String out = new String(p.getInputStream().readAllBytes());
      assertEquals(0, p.waitFor());
      IniFile ini = new IniFile();
      ini.read(new StringReader(out));
      assertEquals("v", ini.getProperty("s", "k"));
      assertArrayEquals(new String[] {"a", "b"}, ini.getVectorProperty("s", "list"));
   }
}
