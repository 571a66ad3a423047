/*
 * Writes a fully set MapScale into a JDOM document with addMapScaleToDoc, reads it back with
 * readMapScaleFromDoc, and compares view rectangle, origin and world rectangle. It also checks
 * that readWorldRect finds the same world rectangle in that document.
 */
package hec.metvue.client.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.map.LocalRect;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import org.jdom2.Document;
import org.jdom2.Element;
import org.junit.jupiter.api.Test;

class MetVueUtilTest {

    @Test
    void mapScaleSurvivesTheXmlRoundTrip() {
        MapScale scale = new MapScale();
        scale.setRegionExtents(new WorldRect(0, 1000, 2000, 0));
        scale.setOrigin(new WorldPt(500, 400));
        scale.setViewRect(new LocalRect(10, 20, 410, 220));
        scale.setZoom(0.5);
        scale.computeScaling();

        // The root element carries the MetVueUtil.METVUE name, and the scale is added under that
        // root.
        Document doc = new Document(new Element(MetVueUtil.METVUE));
        MetVueUtil.addMapScaleToDoc(doc.getRootElement(), scale);
        MapScale read = MetVueUtil.readMapScaleFromDoc(doc);

        // The values are compared through toString, so the test passes when the printed values
        // match, whether or not the types define equals.
        assertEquals(scale.getViewRect().toString(), read.getViewRect().toString());
        assertEquals(scale.getOrigin().toString(), read.getOrigin().toString());
        assertEquals(scale.getWorldRect().toString(), read.getWorldRect().toString());
        assertEquals(scale.getWorldRect().toString(), MetVueUtil.readWorldRect(doc).toString());
    }
}
