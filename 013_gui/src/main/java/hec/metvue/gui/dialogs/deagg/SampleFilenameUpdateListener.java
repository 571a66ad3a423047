package hec.metvue.gui.dialogs.deagg;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Updates sample filename.
 */
class SampleFilenameUpdateListener implements DocumentListener
   {
      /**
       * All three document events refresh the sample, so any edit of the pattern field updates it,
       * and a single setText may trigger more than one refresh.
       */
      final DisaggregateTinPanel panel;  // panel using the listener.

      /**
       * Constructor.
       * @param panel Panel calling this listener.
       */
      SampleFilenameUpdateListener(DisaggregateTinPanel panel) {this.panel = panel;}

      /**
       * Updates sample filename.
       * @param e Document event.
       */
      @Override
      public void insertUpdate(DocumentEvent e) {panel.updateSampleFilename();}

      /**
       * Updates sample filename.
       * @param e Document event.
       */
      @Override
      public void removeUpdate(DocumentEvent e) {panel.updateSampleFilename();}

      /**
       * Updates sample filename.
       * @param e Document event.
       */
      @Override
      public void changedUpdate(DocumentEvent e) {panel.updateSampleFilename();}

   }
