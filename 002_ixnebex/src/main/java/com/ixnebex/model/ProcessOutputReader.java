/*
 * Drains one stream of an external process on its own thread, one line at a time, until the stream
 * ends or a read fails. Each line goes to the owner's progress listener, as an error message when
 * the reader was built for the error stream and as a normal message otherwise. When the owner's
 * errorStream flag is set, the line is also echoed to System.err or System.out. The reader is
 * closed in every exit path.
 */
package com.ixnebex.model;

import java.io.BufferedReader;
import java.io.IOException;

class ProcessOutputReader extends Thread
{
    private BufferedReader reader;
    private boolean error;
    final ProcessStreamMonitor owner;

    ProcessOutputReader(ProcessStreamMonitor owner, BufferedReader r, boolean isError)
    {
        super();
        this.owner = owner;
        reader = r;
        error = isError;
    }

    @Override
    public void run()
    {
        try
        {
            while (true)
            {
                String str = reader.readLine();
                // A null line means the process closed this stream, so the loop ends and the
                // finally block closes the reader.
                if (str == null)
                    return;
                if (error)
                {
                    owner.progressListener.addErrorMessage(str);
                    if (owner.errorStream)
                        System.err.println(str);
                }
                else
                {
                    owner.progressListener.addMessage(str);
                    if (owner.errorStream)
                        System.out.println(str);
                }
            }
        }
        catch (IOException e)
        {
            System.out.println("run:Exception reading output from Process "
                + owner.process + " Error:" + e);
        }
        finally
        {
            // Runs after a normal end and after a read failure alike.
            if (reader != null)
            {
                try
                {
                    reader.close();
                    reader = null;
                }
                catch (IOException e)
                {
                    System.out.println("close: IOException " + e);
                }
            }
        }
    }
}
