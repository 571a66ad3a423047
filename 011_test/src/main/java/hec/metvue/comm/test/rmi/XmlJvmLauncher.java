/*
 * Names itself as the class for the second JVM. Its main looks up the XML server, decodes the
 * list, reports receipt and prints the result.
 */
package hec.metvue.comm.test.rmi;

import hec.metvue.comm.test.benchmark.SecondJvmLauncher;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.xml.TINXmlTransfer;

import java.io.ByteArrayInputStream;
import java.rmi.Naming;
import java.util.List;

/**
 * The XML RMI client, started in a second JVM: fetches the XML point list from
 * rmi://localhost:5555/ABC, parses it, reports that it has it and prints "count lastLat".
 */
public class XmlJvmLauncher extends SecondJvmLauncher {

    @Override
    public String getClassName() {
        return XmlJvmLauncher.class.getName();
    }

    public static void main(String[] args) throws Exception {
        IXmlTinTransfer server = null;
        // Retries every 10 ms with no limit, so the client waits until the server has bound the
        // name.
        while (server == null) {
            try {
                server = (IXmlTinTransfer) Naming.lookup("rmi://localhost:5555/ABC");
            } catch (Exception ex) {
                Thread.sleep(10);
            }
        }
        List<ITINPoint> pts = TINXmlTransfer.readXmlTINFromStream(new ByteArrayInputStream(server.getTinGrid()));
        // Receipt is reported only after parsing, so a true finish report means the list was
        // decoded.
        server.reportReceived();
        // This needs at least one point, since an empty list makes get(-1) throw.
        System.out.println(pts.size() + " " + pts.get(pts.size() - 1).getLat());
    }
}
