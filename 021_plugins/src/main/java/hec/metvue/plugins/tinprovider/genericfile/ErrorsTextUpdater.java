/*
 * Runnable that copies the collected text into the source editor's errors area; TinFileErrorsTask
 * queues it with invokeLater so the update runs on the Swing event thread.
 */
package hec.metvue.plugins.tinprovider.genericfile;

class ErrorsTextUpdater implements Runnable 
{
  final StringBuilder errorText; 
  final TinFileErrorsTask task;
  
  ErrorsTextUpdater(TinFileErrorsTask tinFileErrorsTask, StringBuilder sb) 
  {
    task = tinFileErrorsTask;
    errorText = sb;
  }
    @Override
    public void run()
    {
      task.sourceEditor.jTextAreaErrors.setText(errorText.toString());
    }
};
