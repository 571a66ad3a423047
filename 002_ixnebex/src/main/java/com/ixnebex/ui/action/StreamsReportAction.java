/*
 * Builds and shows a stream alignment report in a ReportsFrame. The stream alignment comes from
 * the proxy's loaded manager when a proxy was given; otherwise it comes from a stream alignment
 * glyph found on the active map window. If none is found, a message is printed to the console and
 * nothing is shown. Otherwise a wait cursor is set while the report frame is built and shown.
 */
package com.ixnebex.ui.action;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;

import hec.map.MapGlyph;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.watershed.client.ReportsFrame;

import java.awt.event.ActionEvent;

public class StreamsReportAction extends BrowserAction {
    private ManagerProxy _proxy;

    public StreamsReportAction( ManagerProxy proxy) {
        super(BrowserI18n.getI18n("StreamAlignment.Report.Action"), null, "streamsReportAction");

        this._proxy = proxy;
        setNeedsProject(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
         StreamAlignmentIfc ifc = null;
        Manager manager;
        try {
            // Without a proxy, the active map is the only source: no map window, or no matching
            // glyph, leaves ifc null.
            if ( this._proxy == null) {
                 MapSchematic ms = Browser.getBrowserFrame().getActiveMapWindow();
                if (ms != null) {
                     MapGlyph glyph = ms.getMapPanel().findGlyphOfClass(StreamAlignmentGlyph.class.getName());

                    if (glyph != null)
                        ifc = (StreamAlignmentIfc) glyph.getMap();
                }
            }
            else {
                manager = this._proxy.loadManager();
                // A loaded manager of any other type also leaves ifc null.
                if ((manager instanceof StreamAlignmentIfc)) {
                    ifc = (StreamAlignmentIfc) manager;
                }
            }
            if (ifc == null) {
                System.out.println("actionPerformed:failed to find StreamAlignment");
                return;
            }
            Browser.getBrowserFrame().setWaitCursor();

             ReportsFrame rf = new ReportsFrame(Browser.getBrowserFrame());

            rf.makeStreamReport(ifc);

            rf.setVisible(true);
        } finally {
            // The finally block resets the cursor on every path, including the early return before
            // the wait cursor was set and any exception thrown while building the report.
            Browser.getBrowserFrame().setDefaultCursor();
        }
    }
}
