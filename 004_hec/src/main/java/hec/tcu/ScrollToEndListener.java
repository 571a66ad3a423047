package hec.tcu;

import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

/**
 * Enable accept button when user scrolls to end of text.
 * 
 */
class
ScrollToEndListener
    implements 
        AdjustmentListener
{
    final TcuAcceptTermsDialog dialog;
    
    ScrollToEndListener(TcuAcceptTermsDialog acceptTermsDialog)
    {
        this.dialog = acceptTermsDialog;
    }

    @Override
    public void 
    adjustmentValueChanged(AdjustmentEvent e)
    {
        // within 70% of a line height of the end counts as the end.
        JScrollBar sb = dialog._tcuScrollPane.getVerticalScrollBar();
        Font font = dialog._tcuText.getFont();
        double lth = (double) dialog._tcuText.getFontMetrics(font).getHeight();
        int inc = (int) (lth* .7);
        
		// Counts as the end when the visible block plus 70% of a line height reaches the maximum;
		// a 16-pixel line gives inc = 11. Once enabled, the accept choice is never disabled here.
		if(sb.getValue() + sb.getBlockIncrement(-1) + inc >= sb.getMaximum())
		{
			dialog._acceptRadio.setEnabled(true);
		}
    }
}
