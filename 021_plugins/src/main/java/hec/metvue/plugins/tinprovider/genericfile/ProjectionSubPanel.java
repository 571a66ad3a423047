package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.util.interfaces.tin.ISaveSettings;
import hec.metvue.util.util.ErrorMessage;

import java.util.List;

import javax.swing.JPanel;

/**
 * Abstract Swing panel whose subclasses also implement ISaveSettings and must accept a
 * ProjectionPanel parent.
 */
public abstract class ProjectionSubPanel extends JPanel implements ISaveSettings {
   public abstract void setParent( ProjectionPanel parent );

   /**
    * Errors go into the caller's list and warnings into the caller's builder, rather than being
    * returned.
    */
   public abstract void getErrors( List< ErrorMessage > errors );

   public abstract void appendWarnings( StringBuilder warnings );

}
