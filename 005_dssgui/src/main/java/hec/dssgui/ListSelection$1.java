package hec.dssgui;

/**
 * Script button frame that keeps a reference to the enclosing ListSelection.
 */
class ListSelection$1 extends ScriptButtonFrame {
    final ListSelection this$0;

    ListSelection$1(final ListSelection this$0, final ListSelection listSelection, final String s) {
        super(listSelection, s);
        this.this$0 = this$0;
    }
}
