// Stand-in for the browser's privilege manager (host code, not part of the CA): grants every privilege.
package netscape.security;

public class PrivilegeManager {
   /** grants the privilege: there is nothing to ask for here */
   public static void enablePrivilege(String privilege) {
   }
}
