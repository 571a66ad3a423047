package hec.metvue.annotation.primitive.nb.node;

import hec.metvue.util.interfaces.annotation.IAnnotationShape;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * One key, the group name, expands into one node per shape whose group name equals it.
 */
public class GroupChildren
        extends Children.Keys<String> {

    String groupName;
    //refs
    List<IAnnotationShape> shapes;

    public GroupChildren(String groupName, List<IAnnotationShape> shapes) {
        this.groupName = groupName;
        // Holds the caller's list itself, so shape changes appear when the nodes are created
        // again.
        this.shapes = shapes;
    }

    @Override
    protected void addNotify() {
        //NetBeans Keys provide the basis for synchronization between the
        //UI management tree and the underlying data structure. So, whenever
        //you create a new node you need to first create a data key for
        //and then use it to create its node instance.
        setKeys(new String[]{groupName});
        super.addNotify();
    }

    @Override
    protected Node[] createNodes(String key) {
        List<Node> sN = new ArrayList<>();
        for (IAnnotationShape s : shapes) {
            // If no shape matches, the result is empty and the group node has no children.
            if (s.getGroupName().equals(key)) {
                sN.add(new AnnotationShapeNode(s));
            }
        }

        return sN.toArray(new Node[0]);
    }
}
