// Stand-in for the local daemon plug-in, the page's document.plugin (host code, not part of the CA).
package mellatix.tango.structures;

import mellatix.tango.interfaces.ControlAppletBaseInterf;

public class LocalBase {
   /** where a control applet registers */
   public Registry reg = new Registry();

   public static class Registry {
      /** returns the daemon's side bound to this CA */
      public ControlApplication registerCA(ControlAppletBaseInterf cab) {
         return new ControlApplication(cab);
      }
   }
}
