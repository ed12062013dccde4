package mellatix.tango.newca.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

import org.junit.Test;

/** User: the '#' fields of a login update and its date. */
public class UserTest {
   // name, host and date split at the first space, IP, then role, real name and e-mail in order
   @Test
   public void fields() {
      User u = new User("bob#pc1 Mon, 18 Dec 2023 10:00:00 GMT#10.0.0.2#student#Bob Brown#bob@x.org", 7);
      assertEquals("bob", u.getName());
      assertEquals(7, u.getUID());
      assertEquals("pc1", u.get("host"));
      assertEquals(new Date(Date.UTC(123, 11, 18, 10, 0, 0)), u.get("date"));
      assertEquals("10.0.0.2", u.get("IP"));
      assertEquals("student", u.get("role"));
      assertEquals("Bob Brown", u.get("real name"));
      assertEquals("bob@x.org", u.get("e-mail"));
      User v = new User("carol#pc2 18 Dec 2023 10:00:00 GMT#10.0.0.3", 8);
      assertNull(v.get("role"));
      assertNull(v.get("real name"));
   }

   // a zone written GMT+01:00 reads as one hour before GMT
   @Test
   public void dateWithZoneColon() {
      User u = new User("bob#pc Mon, 18 Dec 2023 10:00:00 GMT+01:00#1.2.3.4", 1);
      assertEquals(new Date(Date.UTC(123, 11, 18, 9, 0, 0)), u.get("date"));
   }

   // a record that can't be built whole (an IP part that is no number) writes nothing and throws
   @Test
   public void badRecordWritesNothing() throws Exception {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      try {
         new User("bob#pc 18 Dec 2023 10:00:00 GMT#10.0.x.2", 7).writeData(out);
         fail();
      } catch (IOException e) {
      }
      assertEquals(0, out.size());
   }
}
