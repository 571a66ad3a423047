/*
 * Holds the state shared by background painters. Each painter renders its list of paintable layers
 * into an off-screen master buffer on a render thread, and the result is then shown on a Swing
 * component. A static map ties each live painter to its component: adjustPainterCache fills and
 * prunes it, and getComponent and forceImageRefresh look components up in it. On the event thread,
 * findOverlappingPainters uses the map to record which other painters' components lie above this
 * one, and isOkToBitBlt holds a finished pass back until those painters are done. The render pass
 * counts down _renderThreadRunning when it ends, and killPaint waits on that latch.
 */
package hec.metvue.gui.bkgdraw;

import hec.metvue.util.util.WeakPropertyChangeSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

public abstract class AbstractBackgroundPainter implements IBackgroundPaint{
	/**
	 * Maps each registered painter to the component it paints. Every access in this class holds
	 * this map's own lock, so it also serves as the lock for checks that span painters.
	 */
	protected static final java.util.Map<AbstractBackgroundPainter, Component> CachedPainters = new HashMap<AbstractBackgroundPainter, Component>();
	/**
	 * Counts finished paint passes. BackgroundPaintTask increments it when painting ends and
	 * compares it with captured values to spot a newer pass.
	 */
	public volatile int _invokeSequence = 0;
	
	/**
	 * Both intervals are at least 10 ms once set through setBitBltIntervalInMs. The background one
	 * is how long a render thread sleeps between isOkToBitBlt checks.
	 */
	private long bitBltIntervalMs = 250;
	private long backgroundBitBltIntervalMs = 250;
	/**
	 * Set true by a pass once it has finished painting into the master buffer.
	 */
	protected volatile boolean _isOkToQuickPaint = false;
	/**
	 * Once true, a running pass stops before its next layer and skips the final refresh. Nothing
	 * in this class sets it back to false.
	 */
	protected volatile boolean _killPaint = false;
	protected BufferedImage _masterPaintBuffer = null;
	protected Graphics2D _cachedMasterPaintBufferGraphicsDevice = null;
	protected Graphics2D _cachedOutputGraphicsDevice = null;
	public final ArrayList<IBackgroundPaintable> _componentsToPaint = new ArrayList<IBackgroundPaintable>();
	protected Color _backgroundColor = Color.WHITE;
	/**
	 * Latch of the current render pass; a count of zero means the pass is done. When it is null,
	 * killPaint treats it as no running pass, but isOkToBitBlt treats it as not finished.
	 */
	public CountDownLatch _renderThreadRunning = null;
	//set by forceRepaint()
	protected boolean _forceRepaint = false;
	/**
	 * Filled on the event thread by findOverlappingPainters and read from worker threads in
	 * isOkToBitBlt, both while holding the CachedPainters lock.
	 */
	protected final java.util.ArrayList<AbstractBackgroundPainter> _paintersForComponentsOnTopThatOverlap = new ArrayList<AbstractBackgroundPainter>();
	/**
	 * While this is true on any other registered painter, isOkToBitBlt on this one returns false.
	 */
	protected boolean _initializingAsyncPaint = false;

	public final WeakPropertyChangeSupport _propertyChangeHandler = new WeakPropertyChangeSupport(this);
	
	protected String _windowName = "unknown";
	public AbstractBackgroundPainter(){
		this(Color.WHITE);
	}
	public AbstractBackgroundPainter(Color a_backgroundColor){
		super();
		this._backgroundColor = a_backgroundColor;
	}
	public AbstractBackgroundPainter(List<IBackgroundPaintable>components){
		this(Color.WHITE, components);
	}
	public AbstractBackgroundPainter(Color a_backgroundColor, List<IBackgroundPaintable>components){
		super();
		this._backgroundColor = a_backgroundColor;
		_componentsToPaint.addAll(components);
	}
	
	@Override
	@Deprecated
	public void setBitBltIntervalInMs(long delayTimeMs){
		setBitBltIntervalInMs(delayTimeMs,delayTimeMs);
	}

	@Override
	public void setBitBltIntervalInMs(long delayTimeMs,long backgroundDelayTimeMs){
		// Values under 10 are raised to 10, e.g. 0 becomes 10 while 250 stays 250, so the poll
		// loop never sleeps 0 ms.
		this.bitBltIntervalMs = (delayTimeMs <10) ? 10 : delayTimeMs;
		this.backgroundBitBltIntervalMs = (backgroundDelayTimeMs <10) ? 10 : backgroundDelayTimeMs;
	}
	
	@Override
	public long getBitBltIntervalInMs(){
		return this.bitBltIntervalMs;
	}
	public long getBackgroundBitBltIntervalInMs(){
		return this.backgroundBitBltIntervalMs;
	}
	
	public int getInvokeSequence(){
		return this._invokeSequence;
	}
	
	public boolean isOkToPaint(){
		return !this._killPaint;
	}
	public void setIsOkToQuickPaint(boolean a_ok){
		this._isOkToQuickPaint = a_ok;
	}
	@Override
	public boolean isOkToQuickPaint(){
		return this._isOkToQuickPaint;
	}
	@Override
	public BufferedImage getMasterPaintBuffer(){
		return this._masterPaintBuffer;
	}
	@Override
	public Graphics2D getMasterPaintBufferGraphicsDevice(){
		// Returns a fresh copy of the cached device, or null before one is cached. The caller owns
		// the copy and must dispose it, as BackgroundPaintTask does.
		Graphics2D g2 = null;
		if(this._cachedMasterPaintBufferGraphicsDevice != null){
			g2 = (Graphics2D)this._cachedMasterPaintBufferGraphicsDevice.create();
		}
		return g2;
	}
	protected Graphics2D getOutputGraphicsDevice(){
		// There is no null check here, so the output device must already be cached. Callers
		// dispose the returned copy.
		return (Graphics2D)this._cachedOutputGraphicsDevice.create();
	}
	@Override
	public Color getBackgroundColor(){
		return this._backgroundColor;
	}
	
	@Override
	public void setBackgroundColor(Color a_color){
		this._backgroundColor = a_color;
	}	
	@Override
	public List<IBackgroundPaintable> getComponentsToPaintSequence(){
		return this._componentsToPaint;
	}

	@Override
	public IBackgroundPaintable getComponentToPaint(Class<? extends Object> a_class) {
		// Matches on the exact class name, so a subclass of a_class does not match. The first
		// match in paint order wins, and null means none matched.
		for (int x = 0; x < this._componentsToPaint.size(); x++) {
			if (this._componentsToPaint.get(x).getClass().getName().equals(a_class.getName())) {
				return this._componentsToPaint.get(x);
			}
		}
		return null;
	}
	@Override
	public void addComponentToPaintSequence(IBackgroundPaintable a_component){
		this._componentsToPaint.add(a_component);
	}
	@Override
	public void addComponentToPaintSequence(int a_index, IBackgroundPaintable a_component){
		this._componentsToPaint.add(a_index, a_component);
	}
	@Override
	public void addComponentsToPaintSequence(List<IBackgroundPaintable> a_components){
		this._componentsToPaint.addAll(a_components);
	}
	@Override
	public void removeAllComponentsFromPaintSequence(){
		this._componentsToPaint.clear();
	}
	@Override
	public void removeComponentFromPaintSequence(IBackgroundPaintable a_component){
		this._componentsToPaint.remove(a_component);
	}
	@Override
	public void removeComponentsFromPaintSequence(List<IBackgroundPaintable> a_components){
		this._componentsToPaint.removeAll(a_components);
	}
	@Override
	public void setPaintComponentSequence(List<IBackgroundPaintable> a_components){
		this._componentsToPaint.clear();
		this._componentsToPaint.addAll(a_components);
	}
	/**
	 * Snapshot so a render pass can iterate while the live list is edited on another thread.
	 */
	public List<IBackgroundPaintable> getCopyOfPaintComponentSequenceList(){
		return new ArrayList<IBackgroundPaintable>(this._componentsToPaint);
	}
	
	@Override
	public boolean killPaint(long giveUpMs)throws Exception{
		long ms = System.currentTimeMillis();
		boolean stillRunning = false;
		try{
			// When there is no latch, or it is already at zero, no pass is running and nothing is
			// waited for.
			if(this._renderThreadRunning != null && !this._renderThreadRunning.await(0, TimeUnit.MILLISECONDS)){
				stillRunning = true;
				this._killPaint = true;
				for (IBackgroundPaintable p : this._componentsToPaint) {
					p.kill(true);;
				}
				// The wait uses only what is left of giveUpMs after the layers are killed, e.g.
				// giveUpMs 500 with 120 ms spent leaves a 380 ms wait.
				long timeRemain = giveUpMs - (System.currentTimeMillis() - ms);
				if (timeRemain < 0){
					return stillRunning;
				}
				if (!this._renderThreadRunning.await(timeRemain, TimeUnit.MILLISECONDS)){
					return true;
				}
				stillRunning = false;
			}
		}catch(Exception e){
			// Any failure, including interruption, is logged and the current stillRunning is
			// returned, which is true if the failure came during the wait.
			Logger.getLogger(this.getClass().getName()).log(Level.FINEST, e.getMessage(), e);
		}
		return stillRunning;
	}
	
	
	@Override
	public abstract void forceImageMerge();
	
	@Override
	public abstract boolean quickPaint(Graphics a_graphics, Component a_dev);
	@Override
	public void forceRepaint(){
		this._forceRepaint = true;
	}
	//used to repaint without messing where namePaint is currently painting
	public void forceImageRefresh(){
		// Holding the map lock keeps this lookup consistent with adjustPainterCache. Marking the
		// whole JComponent dirty makes the next repaint redraw all of it, not just a dirty region.
		synchronized(CachedPainters){
			Component c = CachedPainters.get(this);
			if(c != null){
				if(c instanceof JComponent){
					RepaintManager.currentManager(c).markCompletelyDirty((JComponent)c);
				}
				c.repaint();
			}
		}
	}
	@Override
	public abstract void paint(Graphics a_graphics, Component a_dev)throws Exception;
	public abstract void paint(Graphics a_graphics, boolean a_showProgress)throws Exception;
	
	@Override
	public Component getComponent(){
		Component d;
		synchronized(this.CachedPainters){
			d = this.CachedPainters.get(this);
		}
		return d;
	}
	
	//false while another painter is initializing or an overlapping painter on top is still rendering
	public boolean isOkToBitBlt(){
		synchronized(CachedPainters){
			// A painter that is still initializing blocks copying for every other painter.
			for (AbstractBackgroundPainter p : CachedPainters.keySet()) {
				if(this != p && p._initializingAsyncPaint){
					return false;
				}
			}
			try{
				// Inside this branch the list is non-empty, so returning isEmpty() gives false and
				// the final return gives true. The result is true only when every overlapping
				// painter's latch is already at zero, and false if any has no latch or is still
				// counting down.
				if(this._paintersForComponentsOnTopThatOverlap.size() > 0){
					for (AbstractBackgroundPainter p : this._paintersForComponentsOnTopThatOverlap) {
						if(p._renderThreadRunning != null && p._renderThreadRunning.await(0, TimeUnit.MILLISECONDS)){
							continue;
						}
						return this._paintersForComponentsOnTopThatOverlap.isEmpty();
					}
					return !this._paintersForComponentsOnTopThatOverlap.isEmpty();
				}
			}catch(InterruptedException e){
			}
			// Reached with an empty list, giving true, or after an interrupt with a non-empty
			// list, giving false.
			return this._paintersForComponentsOnTopThatOverlap.isEmpty();
		}
	}
	
	protected static void setGlobalBitBltIndicatorsForClassInstances(){		
		// Must run on the event thread because the z-order and screen-location queries take the
		// AWT tree lock. The map lock is held for the whole sweep, so no painter is added or
		// dropped part way through.
		assert SwingUtilities.isEventDispatchThread() : "don't do this in a worker thread. Methods like getComponentZOrder() and getLocationOnScreen() etc. can lock on synch object!!!";
		synchronized(CachedPainters){
			for (AbstractBackgroundPainter p : CachedPainters.keySet()) {
				int x = 0;
				try{
					p.findOverlappingPainters();
				}catch(InterruptedException e){
				}
			}
		}
	}
	private boolean findOverlappingPainters() throws InterruptedException{
		assert SwingUtilities.isEventDispatchThread() : "don't do this in a worker thread. Methods like getComponentZOrder() and getLocationOnScreen() etc. can lock on synch object!!!";
		// Rebuilds the overlap list from scratch. It returns true when no other painter's
		// component lies above this one and intersects it, and also when this painter is not
		// registered.
		this._paintersForComponentsOnTopThatOverlap.clear();
		boolean overlap = true;
		
		synchronized (this.CachedPainters) {
			if (!this.CachedPainters.containsKey(this)) {
				assert false : "this is impossible...right?";
				return overlap;
			}
		}
		
		synchronized (this.CachedPainters) {
			for (AbstractBackgroundPainter p2 : CachedPainters.keySet()) {
				if(this == p2)
					continue;
	
				// Each other painter is tested against this painter's component, so the list only
				// gets painters whose components sit above it.
				boolean over = componentsOverlap(this.CachedPainters.get(this),this.CachedPainters.get(p2)); 
				if(over)
					this._paintersForComponentsOnTopThatOverlap.add(p2);
			}
		}
		return this._paintersForComponentsOnTopThatOverlap.size() == 0;
	}
	private boolean componentsOverlap(Component t, Component otherComponent){
		assert SwingUtilities.isEventDispatchThread() : "don't do this in a worker thread. Methods like getComponentZOrder() and getLocationOnScreen() etc. can lock on synch object!!!";
		Component me = t;
		// A hidden or non-showing other component never counts as overlapping.
		if(otherComponent.isVisible() && otherComponent.isShowing()){
			Container p;
			
			do{
				p = me.getParent();
				if(p == null)
					return false;
				// Swing paints lower z-order indexes last, so at index 0 nothing at this level
				// covers me. continue jumps to the loop test and climbs one level.
				int lowIndex = p.getComponentZOrder(me);
				if(lowIndex == 0)
					continue;
				// Walks the other component up through lightweight ancestors, looking for the one
				// that is a direct child of p. getComponentZOrder gives -1 for non-children.
				Component c = otherComponent;
				do{
					int candidateIndex = p.getComponentZOrder(c);
					if(candidateIndex >= 0){
						// A sibling with a lower index paints above me, so overlap comes down to
						// intersecting both rectangles in screen coordinates. For example, me at
						// 0,0 sized 100x100 and c at 90,90 sized 50x50 intersect.
						if(candidateIndex < lowIndex){
							Rectangle bt = me.getBounds(); //my component
							bt.setLocation(me.getLocationOnScreen());
							Rectangle bn = c.getBounds();
							bn.setLocation(c.getLocationOnScreen());
							return bt.intersects(bn);								
						}
						// The first shared parent decides: a sibling below me cannot cover it.
						return false;
					}
					c = c.getParent();
					if(c == null)
						break;
				}while(c.isLightweight());
				//up the tree
			}while((me = me.getParent()) != null && me.isLightweight());				
		}
		return false;
	}

	//registers this painter for its component and drops painters whose components are no longer showing
	protected void adjustPainterCache(Component a_owner){
		synchronized(this.CachedPainters){
			java.util.ArrayList<AbstractBackgroundPainter> rems = new java.util.ArrayList<AbstractBackgroundPainter>();
			// Registers or re-binds this painter before pruning, so it is pruned too if a_owner is
			// not showing.
			this.CachedPainters.put(this, a_owner);
			for (AbstractBackgroundPainter p2 : this.CachedPainters.keySet()) {
				if(!this.CachedPainters.get(p2).isShowing())
					rems.add(p2);
			}
			for(AbstractBackgroundPainter r : rems){
				// Pruned painters are flagged as killed so that any pass they still have running
				// stops.
				r._killPaint = true;
				this.CachedPainters.remove(r);
			}
		}		
	}

	@Override
	public abstract void setLayerInvalid(int a_layerId);
	
	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener){
		// Removing the listener first keeps it from being registered twice.
		this._propertyChangeHandler.removePropertyChangeListener(listener);
		this._propertyChangeHandler.addPropertyChangeListener(listener);		
	}
	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener){
		this._propertyChangeHandler.removePropertyChangeListener(listener);		
	}	
}
