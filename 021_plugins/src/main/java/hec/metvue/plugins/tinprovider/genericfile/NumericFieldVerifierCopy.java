/*
 * Passes a text field whose text is empty or all spaces, or that Double.parseDouble accepts;
 * anything else fails.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class NumericFieldVerifierCopy extends InputVerifier {
   public boolean verify( JComponent component ) {
      try {
         JTextField field = ( JTextField )component;
         if ( field.getText().trim().isEmpty() ) {
            return true;
         } else {
            Double.parseDouble( field.getText() );
            return true;
         }
      } catch ( Exception e ) {
         // Also covers a component that is not a JTextField, since the failed cast lands here.
         return false;
      }
   }
}
