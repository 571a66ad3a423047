/*
 * Mutable holder for temporal extension settings: start and end dates, whether the last value is
 * carried forward, and a default value. Nothing is validated; the dates stay null until set,
 * carrying forward starts false and the default value starts at 0.0.
 */
package hec.metvue.util.temporaltransformation;

import java.util.Date;

/**
 * Represents settings used for temporal extension
 */
public class ExtensionSettings {
    private Date extensionStart;
    private Date extensionEnd;
    private boolean carryForwardLastValue = false;
    private double defaultValue;
    
    public Date getExtensionStart() {
        return extensionStart;
    }
    
    public void setExtensionStart(Date date) {
        extensionStart = date;
    }
    
    public Date getExtensionEnd() {
        return extensionEnd;
    }
    
    public void setExtensionEnd(Date date) {
        extensionEnd = date;
    }
    
    public boolean isCarryForwardLastValue() {
        return carryForwardLastValue;
    }
    
    public void setIsCarryForwardLastValue(boolean isCarryForward) {
        carryForwardLastValue = isCarryForward;
    }
    
    public double getDefaultValue() {
        return defaultValue;
    }
    
    public void setDefaultValue(double value) {
        defaultValue = value;
    }
}
