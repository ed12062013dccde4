package mellatix.tango.newca.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.JList;
import javax.swing.UIManager;

import org.junit.Test;

import mellatix.tango.newca.Page;

/** A look and feel from the menu redraws the CA in that look. */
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

      // under a look the renderer does not name (Nimbus) a selected user takes the list's selection colour
      JList list = (JList)Page.all(Page.ca, JList.class).elementAt(0);
      Color[] bg = new Color[1];
      Page.edt(() -> {
         try {
            UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
         Object alice = Page.ca.getAgent().getUsersStore().getLocalUser();
         list.getCellRenderer().getListCellRendererComponent(list, alice, 0, false, false);
         bg[0] = list.getCellRenderer().getListCellRendererComponent(list, alice, 0, true, false).getBackground();
      });
      assertEquals(list.getSelectionBackground(), bg[0]);
   }
}
