/*
 * Builds a ScriptButtonFrame from a ListSelection and a name, and keeps a separate ListSelection
 * as its owner.
 */
package hec.dssgui;

class ListSelection$1 extends ScriptButtonFrame {
    final ListSelection owner;

    ListSelection$1(final ListSelection owner, final ListSelection listSelection, final String name) {
        super(listSelection, name);
        this.owner = owner;
    }
}
