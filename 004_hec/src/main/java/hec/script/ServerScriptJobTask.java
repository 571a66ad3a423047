package hec.script;

import hec.io.AsciiSerializable;
import hec.model.JobTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;

import rma.util.RMAIO;

/**
 * Runs a ScriptJob by launching an external jython process on the job's script, sending the
 * process output to a per-script log file.
 */
public
class ServerScriptJobTask 
  extends 
    JobTask
  implements 
    Serializable,
    AsciiSerializable
{
    private static final long serialVersionUID = -4169350707962180954L;
    protected String _serverUrl;
	
	public
	ServerScriptJobTask()
	{
	}
	

	
	/**
	 * @param theParent the script job run by this task
	 * @param serverUrl the server url
	 */
	public
	ServerScriptJobTask(
		ScriptJob theParent,
		String serverUrl
		)
	{
		super(theParent);
		_serverUrl = serverUrl;

	}

	/**
     * Runs the job's script in a separate thread.
     */
	@Override
	public
	void
	run()
	{	
		// A paused task returns at once, so no status is set and no next run time is recorded.
		if(isPaused())
		{
			return;
		}
		ScriptJob currentJob = (ScriptJob)getJob();
		
		
		if(currentJob == null) 
		{
			return;
		}
		
		setIsRunning(true);
		setJobStatus("Running script " + getName(),"In Progress" );
		// The script runs on its own thread, so run() returns right after starting it. The running
		// flag stays true until that thread's finally block clears it.
		Thread jobThread = new Thread(currentJob.getName() + " Script Thread")
		{
			@Override
			public void 
			run() {
				try
				{
					
					
					String scriptPath  = currentJob.getScriptPath();
					
					// When the job carries script text, the text is first written to a local file,
					// and that file's path replaces getScriptPath().
					if(currentJob.getScript() != null)
					{
						// One-element array used as an out parameter. writeScript fills it before
						// opening the file, so the error message can name the path even when
						// writing fails.
						String[] tempScriptFile = new String[1];
						boolean writeSuccess = writeScript(currentJob,tempScriptFile);
						if(!writeSuccess)
						{
							setJobStatus("Failed to save script file " + tempScriptFile[0] + " locally","Error");
							return;
						}
						scriptPath = tempScriptFile[0];
					}
					
					String exec = getExecutable();
					if(exec == null)
					{
						setJobStatus("No executable found","Error");
						return;
					}
					setLastRunTime();
					
					String workspacePath = currentJob.getWorkspacePath();
					// Log path is CWMS_HOME/dated/logs/scripts/<script name>.<workspace file>.out;
					// e.g. script "flow.py" with workspace "ws.xml" gives "flow.ws.xml.out".
					String log = RMAIO.concatPath(RMAIO.concatPath(System.getProperty("CWMS_HOME"), "dated/logs/scripts/"),
							RMAIO.getFileNameNoExtension(scriptPath)); // script file name without extension
					log = log.concat(".");
					log = log.concat(RMAIO.getFileFromPath(workspacePath)); // workspace file name with extension
					log = log.concat(".out");
					String[] argVec = new String[] {
							exec,
							scriptPath,
							
					};
					
					File logFile = new File(log);
					try
					{
						
						System.out.println("run:launching " + Arrays.toString(argVec));
						System.out.println("run:output sent to " + logFile.getAbsolutePath());
						setJobStatus("Running...","In Progress");
						ProcessBuilder pb =
								new ProcessBuilder(argVec);
							// Output and error go to one file in the order written, and each run
							// overwrites the previous run's log.
							pb.redirectOutput(logFile);
							pb.redirectErrorStream(true);
							Process p = pb.start();
							
							// Blocks this worker thread, not the caller, until the process exits.
							int retval = p.waitFor();
							setJobStatus("Running...","Done");
							if(retval != 0)
							{
								setJobStatus("Scripting client returned " + retval,"Error");
							}
							// Otherwise a non-recurring job ends in "Done" and a recurring one in
							// "Successful".
							else if(!currentJob.isRecurring())
							{
								setJobStatus("","Done");
								
							}
							else
							{
								setJobStatus("","Successful");
							}
						
					}
					catch(Throwable t)
					{
						// Any Throwable from launching or waiting, Errors included, ends as an
						// "Error" status carrying the stack trace.
						String stackTraceStr = getStackTraceString(t);
						setJobStatus(stackTraceStr,"Error");
														
							if(getParent() != null)
							{
								getParent().logException(t);
							}
					}
					
					
				}
				finally
				{
					// Also runs on the early returns (write failure, no executable), so every path
					// clears the running flag and records the next run time.
					setIsRunning(false);
					setNextRunTime(scheduledExecutionTime());
				}
			}
			
		};

		jobThread.setName(currentJob.getName() + ".job");
		jobThread.start();

	}
	
	
	/**
	 * Writes the job's script text to CWMS_HOME/scripts/<workspace file name>/<script file name>.
	 * Returns false if the file cannot be opened or written. A failed mkdirs is only logged and
	 * then shows up as the open failure.
	 */
	protected
	boolean
	writeScript(ScriptJob sj, String[] scriptPathOut)
	{		
		String workspaceFile = RMAIO.getFileFromPath(sj.getWorkspacePath());
		String scriptFile = RMAIO.getFileFromPath(sj.getScriptPath());
		String workspaceMRID = workspaceFile;
		String tempScriptDir = RMAIO.concatPath(RMAIO.concatPath(System.getProperty("CWMS_HOME"), "scripts"),workspaceMRID); 
		
		File dirFile = new File(tempScriptDir);
		if(!dirFile.exists())
		{
			boolean succ = dirFile.mkdirs();
			if(!succ)
			{
				System.out.println("writeScript:failed to make folder " + tempScriptDir);
			}
		}
		
		String scriptPath = RMAIO.concatPath(tempScriptDir, scriptFile);
		scriptPathOut[0] = scriptPath;
		BufferedWriter bw = null;
		try
		{
		 bw = new BufferedWriter(new FileWriter(scriptPath));
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return false;
		}
		boolean retval = false;
		String scriptText = sj.getScript();
		try {
			bw.write(scriptText);
			// The file always ends with a newline.
			bw.newLine();
			retval = true;
		} catch (IOException e) {
			System.out.println("writeScript:error writing script " + scriptPath + " Error:" + e);
			retval = false;
		}
		finally
		{
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					System.out.println("writeScript:error closing script " + scriptPath + " Error:" + e);
					retval = false;

				}
			}
		}

		return retval;
	}
	
	/**
	 * Returns CWMS_EXE/bin/jython, or null when the CWMS_EXE property is unset; in that case it
	 * has already set the Error status itself.
	 */
	protected
	String
	getExecutable()
	{
		String scriptClientExe = System.getProperty("CWMS_EXE");
		if(scriptClientExe == null)
		{
			String msg = "ERROR: no CWMS_EXE property defined";
			setJobStatus("No CWMS_EXE property defined", "Error");
			System.out.println(msg);
			return null;
		}
		return RMAIO.concatPath(RMAIO.concatPath(scriptClientExe,"bin"),"jython");
	}
	
	/**
	 * @param serverUrl The serverUrl to set.
	 */
	public void setServerUrl(String serverUrl)
	{
		_serverUrl = serverUrl;
	}
	/**
	 * @return Returns the serverUrl.
	 */
	public String getServerUrl()
	{
		return _serverUrl;
	}

    /**
     * Retrieve Object representing field
     *
     * @param field Object field to retrieve
     * @return field value
     */
    @Override
    public Object getFieldObject(Field field)
    {
        try
        {
            // Reflective access for ASCII serialization; a field this class cannot reach is passed
            // to the superclass.
            return field.get(this);
        }
        catch (IllegalAccessException e)
        {
            return super.getFieldObject(field); // let the super class try to do it
        }
    }

    /**
     * Set Object representing field
     *
     * @param field Object field to set
     * @param object value to set field to
     * @return true if set succeeds
     */
    @Override
    public boolean setFieldObject(Field field, Object object)
    {
        try
        {
            field.set(this, object);
            return true;
        }
        catch (IllegalAccessException e)
        {
            return super.setFieldObject(field, object); // let the super class try to do it
        }
        catch (IllegalArgumentException e)
        {
            // A value of the wrong type for the field is also passed to the superclass instead of
            // failing here.
            return super.setFieldObject(field, object); // let the super class try to do it
        }
    }

   
	/**
     * prints task info
     */
	@Override
	public
	void
	printInfo()
	{
		super.printInfo();
		System.out.println("ServerScriptJobTask info");
		System.out.println("serverURL=" + _serverUrl);
	
		
	}
}
