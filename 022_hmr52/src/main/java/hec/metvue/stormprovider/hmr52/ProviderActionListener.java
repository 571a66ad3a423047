package hec.metvue.stormprovider.hmr52;

import hec.metvue.nb.actions.DisaggregateDiscreteImageAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listener which keeps the provider's disaggregate control enabled in step
 * with the disaggregate action
 */
class ProviderActionListener implements PropertyChangeListener 
{
    final StormAnalysisProvider provider;

    /**
     * Private, so outside this class it can only be built through the ListenerAccess overload.
     * That limits construction to this package.
     */
    private ProviderActionListener( StormAnalysisProvider provider )
    {
        this.provider = provider;
    }
    /**
     * Updates the enabled state of the control from the disaggregate action
     * @param evt the property change event
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) 
    {
        // The control may not exist yet, so events arriving before then are ignored.
        if ( provider.disaggregateControl != null )
            provider.disaggregateControl.setEnabled( DisaggregateDiscreteImageAction.getAction( provider ).isEnabled() );
    }

    ProviderActionListener( StormAnalysisProvider provider, ListenerAccess access )
    {
        this( provider );
    }
        
}
