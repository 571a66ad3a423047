package hec.tcu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;

/**
 * Contains the terms and conditions title, text and its mime type.
 * The text may hold MessageFormat arguments {0} and {1}, which setAppName()
 * replaces with the application name.
 */
public class 
TcuContent
{
	// tcu types
	public static final int TCU_UNDREAD = 0;
	/**
	 * TCU_UNDREAD/TCU_ABOUT share 0 and TCU_READ/TCU_ACCEPT share 1. getTcuInfo switches on ABOUT
	 * and ACCEPT, so those two must stay distinct.
	 */
	public static final int TCU_READ = 1;
	public static final int TCU_ABOUT = 0; 
	public static final int TCU_ACCEPT = 1; 
	
	private String title;
	private String text;
    /**
     * <pre>
     * mimeType of text. One of "text/html", "text/plain", "text/rtf"
     * HTML should have an html,head and body tag.
     *  </pre>
     */
    private String mimeType;
    
    protected String _filename; 
    
    /**
     * Your Title
     */
    public
	void
    setTitle(String newTitle)
    {
        title = newTitle;
    }
    
    /**
     * @return title
     */
    public
	String
    getTitle()
    {
        return title;
    }
    
    /**
     * Set your Terms and Conditions text
     * @param text text
     */
    public
	void
	setText(String text)
    {
	    this.text = text;
    }
    
    public
	void
    setMimeType(String mime)
    {
        mimeType = mime;
    }
    
    /**
     * @return text
     */
    public
	String
    getText()
    {
		return text;
    }
    
    /**
     * @return mime type of text, derived from the file name when not set
     */
    public
	String
    getMimeType()
    {
        // An explicit mime type wins. Otherwise it is derived from the file suffix, e.g.
        // "terms.html" gives "text/html". With neither set, the result is null.
        if(mimeType == null)
        {
            String filename = getTcuFilename();
            if(filename != null)
            {
                if(filename.endsWith("htm") || filename.endsWith("html"))
                {
                    return "text/html";
                }
                else if(filename.endsWith("rtf"))
                {   
                    return "text/rtf";
                }
                else
                {
                    return "text/plain";
                }
            }
        }
        return mimeType;
    }

	
	/*
	 * you can use this option to retrieve your application specific TCU. 
	 * @param tcuType let's you specify the tcu to retrieve.
	 * @return TCU specified by tcuType.
	 */
	public static
	TcuContent
	getTcuInfo(
	        int tcuType
	        )
	{
		TcuContent info;
		
		switch(tcuType)
		{
			case TCU_ABOUT:
				info = new AboutTcuContent(ABOUT_FILE);
				break;
			case TCU_ACCEPT:
				info = new AgreeTcuContent(AGREE_FILE);
				break;
			default:
	            // Any type other than TCU_ABOUT or TCU_ACCEPT is rejected.
	            throw new IllegalArgumentException("Argument TCU type: " + tcuType + " is invalid");
		}
        info.setTitle("Terms and Conditions for Use (TCU)");
		
        String tcuFilename = info.getTcuFilename();
        if(tcuFilename != null)
        {
		    if(tcuFilename.endsWith(".rtf"))
		    {
		        info.setMimeType("text/rtf");
		    }
		    else if(tcuFilename.endsWith(".html") || tcuFilename.endsWith(".htm"))
		    {
		        info.setMimeType("text/html");
		    }
		    else
		    {
		        info.setMimeType("text/plain");
		    }
	        ClassLoader cl = Thread.currentThread().getContextClassLoader();
	        // Loaded through the context class loader. A missing resource leaves the text unset
	        // instead of failing.
	        try(InputStream resStream = cl.getResourceAsStream(tcuFilename))
	        {
	            if(resStream != null)
	            {
	                try(InputStreamReader isr = new InputStreamReader(resStream);
	                    BufferedReader br = new BufferedReader(isr);)
	                {
	                    StringBuilder sb = new StringBuilder(1024);
	                    String line;
	                    // Lines are rejoined with "\n", so line endings come out as "\n" with a
	                    // trailing one, read in the platform default charset.
	                    while( (line = br.readLine()) != null )
	                    {
	                        sb.append(line);
	                        sb.append("\n");
	                    }
	                    info.setText(sb.toString());
	                }
	            }
	        }
	        catch(IOException ex)
	        {
	            // On a read error the content is still returned, with whatever text was set
	            // before.
	            System.out.println("getTcuInfo:IOException " + ex);
	            ex.printStackTrace();
	        }
        }
        else
        {
            info.setMimeType("text/plain");
            info.setText("your terms and conditions here");
        }

		return info;
	}
    
	protected
    String
	getTcuFilename()
	{
	    return _filename;
	}
	
	public
	void
	setAppName(
	        String appName
	        )
	{
	    if(appName != null)
	    {
            text = getText();
            // MessageFormat treats single quotes as quoting, so a literal apostrophe in the text
            // must be written as two. Both {0} and {1} receive appName.
            MessageFormat mf = new MessageFormat(text);
            String newText = mf.format(new String[] { appName, appName});
            setText(newText);
	    }
		if(title != null)
		{
			// The app name becomes a prefix, e.g. "App Terms and Conditions for Use (TCU)".
			title = appName + " " + title;
		}
	}
	
	/**
	 * Resource paths are relative to the class path root, not to the file system.
	 */
	final
	static
	private
	String AGREE_FILE = "hec/tcu/hecAgreeTcu.html";
	final
    static
    private
    String ABOUT_FILE = "hec/tcu/hecAboutTcu.html";
}
