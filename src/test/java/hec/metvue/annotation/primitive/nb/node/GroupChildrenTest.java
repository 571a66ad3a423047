/*
 * Checks that GroupChildren builds child nodes, in list order and named by shape name, for the
 * shapes whose group attribute matches the given group; shapes are built from JDOM elements with
 * an optional group attribute.
 */
package hec.metvue.annotation.primitive.nb.node;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.metvue.annotation.primitive.shape.AnnotationShape;
import hec.metvue.util.interfaces.annotation.IAnnotationShape;

import java.util.List;

import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.openide.nodes.Node;

/** An annotation group's node lists the shapes of that group, by name. */
class GroupChildrenTest {

    private static IAnnotationShape shape(String name, String group) {
        Element xml = new Element("shape").setAttribute("name", name);
        // A null group leaves the attribute off, which gives an ungrouped shape.
        if (group != null) {
            xml.setAttribute("group", group);
        }
        return new AnnotationShape(xml);
    }

    @Test
    void aGroupExpandsIntoItsShapes() {
        List<IAnnotationShape> shapes = List.of(shape("north arrow", "symbols"), shape("title", null), shape("scale bar", "symbols"));
        Node[] nodes = new GroupChildren("symbols", shapes).getNodes(true);
        assertEquals(2, nodes.length);
        assertEquals("north arrow", nodes[0].getDisplayName());
        assertEquals("scale bar", nodes[1].getDisplayName());
        // The key "title" matches no shape's group attribute, yet it still yields one node.
        assertEquals(1, new GroupChildren("title", shapes).getNodes(true).length);
    }
}
