/*
 * Animation object that repaints a 2D plot on each frame and reports back to its animation thread.
 * update repaints a G2dPanel directly, or the plot panel of a G2dDialog, and ignores any other
 * update object. paintComplete calls frameComplete on the thread given through setAnimationThread,
 * and does nothing until one is set.
 */
package com.ixnebex.model;

import com.ixnebex.animation.AnimationThread;
import com.ixnebex.animation.FrameAdvanceVetoObject;
import com.ixnebex.animation.base.AnimationObject;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;

public class GraphicsAnimationObject extends AnimationObject implements FrameAdvanceVetoObject {

	AnimationThread animationThread = null;
	
    @Override
    public void update() {
        if(_updateObject instanceof G2dPanel) {
            ((G2dPanel)_updateObject).paintGfx();
            return;
        } 
        if(_updateObject instanceof G2dDialog) {
            ((G2dDialog)_updateObject).getPlotpanel().paintGfx();
            return;
        }
    }

	@Override
	public void setAnimationThread(AnimationThread animationThread) {
		this.animationThread = animationThread;		
	}

	/**
	 * notifies the animation thread that this frame has been painted
	 */
	public void paintComplete() {
		if (animationThread != null)
			animationThread.frameComplete(this);		
	}

	@Override
	public void setUpdateObject(Object object) {
		// Only forwards to the superclass; update reads the object from _updateObject.
		super.setUpdateObject(object);
	}
}
