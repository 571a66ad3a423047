package hec.dssgui;

import hec.heclib.util.HecTime;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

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
     * the component's toString text.
     */
    public boolean verify(JComponent jComponent, boolean bl) {
        if (jComponent == null) {
            return false;
        }
        String string = jComponent.toString();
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
