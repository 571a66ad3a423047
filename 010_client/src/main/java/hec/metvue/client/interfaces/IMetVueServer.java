/*
 * RMI contract for the MetVue server: it runs a command given as an XML string or a JDOM Document,
 * or renders a TIN file as an ImageIcon. Every remote method may throw RemoteException.
 */
package hec.metvue.client.interfaces;

import java.rmi.Remote;

import javax.swing.ImageIcon;

import org.jdom2.Document;

public interface IMetVueServer
    extends Remote
{
    public static final int METVUERMIPORT = 9196;
    public static final String METVUEAPP = "metvue.exe";
    public String executeCommand(String commandXML) throws java.rmi.RemoteException;
    public Document executeCommand(Document doc) throws java.rmi.RemoteException;  
    public ImageIcon renderTinImage(String tinFile, String paramXml) throws java.rmi.RemoteException; 
    
    /**
     * Static interface method, so it is called as IMetVueServer.copyFile and is not inherited by
     * implementations. An existing destination is overwritten. An IOException is logged at SEVERE
     * and swallowed, so the caller gets no failure signal.
     */
    public static void copyFile(java.io.File sourceFile, java.io.File destinationFile)
            throws java.rmi.RemoteException {
        try {
            java.nio.file.Path sourcePath = sourceFile.toPath();
            java.nio.file.Path destinationPath = destinationFile.toPath();
            java.nio.file.Files.copy(sourcePath, destinationPath, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        catch (java.io.IOException e) {
            java.util.logging.Logger.getLogger(IMetVueServer.class.getName()).log(
                    java.util.logging.Level.SEVERE,
                    "Failed to copy file" + sourceFile.getAbsolutePath() + " to " + destinationFile.getAbsolutePath(), e);
        }
    }
    
    public static final String METVUESERVICENAME = IMetVueServer.class.getSimpleName();
}
