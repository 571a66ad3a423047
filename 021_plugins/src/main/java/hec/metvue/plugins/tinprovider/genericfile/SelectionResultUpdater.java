/*
 * Runnable queued by TinFileSelectionTask onto the Swing event thread. It tells the task's source
 * editor that background selection has finished, then shows the collected error text.
 */
package hec.metvue.plugins.tinprovider.genericfile;

class SelectionResultUpdater implements Runnable 
{
  final StringBuilder errorText; 
  final TinFileSelectionTask task;
  
  SelectionResultUpdater(TinFileSelectionTask tinFileSelectionTask, StringBuilder sb) 
  {
    task = tinFileSelectionTask;
    errorText = sb;
  }
    @Override
    public void run()
    {
        task.editor.backgroundSelectionFinished();
        task.editor.jTextAreaErrors.setText(errorText.toString());
    }
};
