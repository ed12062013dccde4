// Stand-in for the local daemon's message class (host code, not part of the CA).
package mellatix.tango.messages;

public class LoginMessage extends Message {
   private String name;
   private String password;

   public LoginMessage(String name, String password) {
      super(2);
      this.name = name;
      this.password = password;
   }

   public String getName() {
      return name;
   }

   public String getPassword() {
      return password;
   }
}
