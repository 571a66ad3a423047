package hec.dataui.rating.awt;

/** The rating editor that hosts the tree: the nodes add its actions to their popup menus. */
public interface IRatingEditorNodeActions
{
}
