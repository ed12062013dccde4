package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertTrue;

import javax.swing.UIManager;

import org.junit.Test;

import mellatix.tango.newca.Page;

/** J15: a look and feel from the menu redraws the CA in that look. */
public class LookAndFeelTest {
   // Motif from the menu becomes the look and feel, and the CA's menu bar and tree take it
   @Test
   public void motifRedrawsTheCA() throws Exception {
      Page.login("alice");
      CaUi.menu("Options", "Motif Style Look and Feel");
      Page.waitFor(() -> UIManager.getLookAndFeel().getName().equals("CDE/Motif"));
      Page.edt(() -> {});
      assertTrue(Page.ca.getJMenuBar().getUI().getClass().getName().contains("Motif"));
      assertTrue(Page.ca.getSessionPanel().getTree().getUI().getClass().getName().contains("Motif"));
   }
}
