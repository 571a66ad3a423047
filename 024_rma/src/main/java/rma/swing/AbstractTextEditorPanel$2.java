/*
 * Turns search-dialog events into search-engine calls on the panel's text area. Replace and
 * replace-all mark the panel modified only when at least one match changed, while find leaves that
 * flag alone.
 */
package rma.swing;

import org.fife.rsta.ui.search.SearchEvent;
import org.fife.rsta.ui.search.SearchListener;
import org.fife.ui.rtextarea.SearchEngine;
import org.fife.ui.rtextarea.SearchResult;

class AbstractTextEditorPanel$2 implements SearchListener {
   final AbstractTextEditorPanel outerPanel;

   AbstractTextEditorPanel$2(AbstractTextEditorPanel panel) {
      outerPanel = panel;
   }

   public void searchEvent(SearchEvent se) {
      if (se.getType()==SearchEvent.Type.REPLACE_ALL) {
         SearchResult sr = SearchEngine.replaceAll(outerPanel._txtArea, se.getSearchContext());
         // A count of zero means nothing was replaced, so the document stays unmodified.
         if (sr.getCount() > 0)
            outerPanel.setModified(true);
         
      } else if (se.getType()==SearchEvent.Type.REPLACE) {
         SearchResult sr = SearchEngine.replace(outerPanel._txtArea, se.getSearchContext());
         if (sr.getCount() > 0)
            outerPanel.setModified(true);

      } else if (se.getType()==SearchEvent.Type.FIND) {
         SearchEngine.find(outerPanel._txtArea, se.getSearchContext());

      }
   }

   /**
    * Gives the search dialog the text area's current selection.
    */
   public String getSelectedText() {
      return outerPanel._txtArea.getSelectedText();
   }
}
