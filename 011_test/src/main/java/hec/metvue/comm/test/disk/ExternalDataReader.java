/*
 * Child-process entry point that polls the transfer file until a TINPointList can be read from it
 * with readExternal. It then prints the point count and the last point's latitude.
 */
package hec.metvue.comm.test.disk;

import hec.metvue.comm.test.benchmark.SecondJvmLauncher;
import hec.metvue.util.primitives.TINPointList;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

class ExternalDataReader extends SecondJvmLauncher {
        
    public static void getData(){
        // Any failure retries the open, whether a missing file, a partial write, or an empty list
        // making get(size-1) throw.
        while(true){
            try{
                InputStream is = new BufferedInputStream(new FileInputStream(DiskTransferPlain.transferPath));
                TINPointList pts = new TINPointList();
                pts.readExternal(is);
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
