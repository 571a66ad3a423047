/*
 * Checks that one listener routes each button's action to the target method named for that button,
 * calling it with or without the event.
 */
package rma.swing.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Menu items and buttons call their target's method by name through one listener. */
class ReflectMultiListenerTest {
    /**
     * Counts calls of newProperty, which takes no event.
     */
    int news;
    ActionEvent edited;

    void newProperty() {
        news++;
    }

    void editProperty(ActionEvent e) {
        edited = e;
    }

    @Test
    void eachSourceCallsItsMethod() {
        ReflectMultiListener l = new ReflectMultiListener();
        JButton n = new JButton();
        JButton e = new JButton();
        // add returns the listener to register; it ties each source to the method name it should
        // call.
        n.addActionListener(l.add(this, n, "newProperty"));
        e.addActionListener(l.add(this, e, "editProperty"));
        n.doClick();
        n.doClick();
        e.doClick();
        assertEquals(2, news);
        // The one-argument method receives the event itself, so its source is the button that was
        // clicked.
        assertEquals(e, edited.getSource());
    }
}
