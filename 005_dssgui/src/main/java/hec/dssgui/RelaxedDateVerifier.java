package hec.dssgui;

import hec.heclib.util.HecTime;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class RelaxedDateVerifier
extends InputVerifier {
    protected static RelaxedDateVerifier verifier = null;
    protected static HecTime hecTime = null;

    /**
     * One shared verifier is created on first use.
     */
    public static RelaxedDateVerifier getVerifier() {
        if (verifier == null) {
            verifier = new RelaxedDateVerifier();
        }
        return verifier;
    }

    @Override
    public boolean verify(JComponent jComponent) {
        return this.verify(jComponent, true);
    }

    /**
     * A null component fails. Otherwise the check passes only when HecTime.setDate returns 0 for
     * the component's text (or its toString text when it is not a text component).
     */
    public boolean verify(JComponent jComponent, boolean bl) {
        if (jComponent == null) {
            return false;
        }
        String string = jComponent instanceof JTextComponent ? ((JTextComponent)jComponent).getText() : jComponent.toString();
        if (hecTime == null) {
            hecTime = new HecTime();
        }
        int n = hecTime.setDate(string);
        if (n != 0) {
            return false;
        }
        return true;
    }
}
