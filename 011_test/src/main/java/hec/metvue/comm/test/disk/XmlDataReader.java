/*
 * Child-process entry point that keeps reopening DiskTransferPlain.transferPath until
 * TINXmlTransfer can parse a point list from it. It then prints the count and the last point's
 * latitude.
 */
package hec.metvue.comm.test.disk;

import hec.metvue.comm.test.benchmark.SecondJvmLauncher;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.xml.TINXmlTransfer;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

class XmlDataReader extends SecondJvmLauncher {
        
    public static void getData(){
        // A half-written XML file, a missing file or an empty list all land in the empty catch and
        // start another attempt.
        while(true){
            try{
                InputStream is = new BufferedInputStream(new FileInputStream(DiskTransferPlain.transferPath));
                List<ITINPoint> pts;
                pts = TINXmlTransfer.readXmlTINFromStream(is);
                System.out.println(pts.size() + " " + pts.get(pts.size()-1).getLat());
                break;
            }catch(Exception ex){
                
            }
        }
    }
    
    @Override
    public String getClassName(){
        return this.getClass().getName();
    }
    
    public static void main(String[] args){
        
        getData();
    }
}
