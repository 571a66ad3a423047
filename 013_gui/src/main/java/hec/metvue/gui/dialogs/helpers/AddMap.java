/*
 * Runs the add-map flow as a Swing action: it shows a multi-select file chooser, turns each chosen
 * file into vector data readers through VectorDataFactory, and passes the readers and the
 * collected errors to the AddMapHelper. The helper supplies the parent component, the remembered
 * search directory, the unzip location and the purge flag, and it is told when the edit is done.
 * Errors are gathered per file, so one bad file does not stop the rest, and they are shown
 * together in a single dialog.
 */
package hec.metvue.gui.dialogs.helpers;

import hec.metvue.gui.dialogs.maplayers.MapFileFilter;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.geo.io.VectorDataFactory;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.util.ErrorMessage;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Prompts users to choose file(s) to add when adding maps
 *
 */
public class AddMap extends AbstractAction
{
	/**
	 * Collaborator that holds the dialog state; every method here reads its settings from it or
	 * reports results to it.
	 */
	AddMapHelper _helper;

	public AddMap( AddMapHelper helper, String mnemonic )
	{
		super( mnemonic );
		_helper = helper;
	}

	@Override
	public void actionPerformed( ActionEvent evt )
	{
		final JFileChooser chooser = createFileChooser();
		// Only an approved dialog loads files; a cancel falls straight through to
		// handleMapEditCompleted.
		if( chooser.showDialog( _helper.getParentComponent(), "Select Maps" ) == JFileChooser.APPROVE_OPTION )
		{
			File[] selectedFiles = chooser.getSelectedFiles();
			List<IVectorDataReader> readers = new ArrayList<>();
			List<ErrorMessage> errors = new ArrayList<>();
			if( selectedFiles.length > 0 )
			{
				try
				{
					// The first selected file's directory becomes the start directory the next
					// time createFileChooser runs.
					_helper.setFileSearchLocation( selectedFiles[0].getParent() );
					loadSelectedFiles( selectedFiles, readers, errors );
					// removeExistingFiles runs after loading and before showErrors, so any errors
					// it adds to the list appear in the same dialog.
					_helper.removeExistingFiles(readers, selectedFiles, errors);
					showErrors( errors );
				}
				catch( Exception e )
				{
					// failures are ignored; the edit is still completed below
				}
			}
		}
		_helper.handleMapEditCompleted();
	}

	private void showErrors( List<ErrorMessage> errors ) throws HeadlessException
	{
		// An empty list shows nothing; otherwise each message becomes one line, such as "SEVERE:
		// a.shp is not a valid shape file."
		if( errors.size() > 0 )
		{
			StringBuilder sb = new StringBuilder();
			sb.append( "The following errors occurred while processing the requested file(s):\n\n" );
			for( ErrorMessage s : errors )
			{
				sb.append( s.getLevel().toString() ).append( ": " ).append( s.getMessage() ).append( "\n" );
			}
			JOptionPane.showMessageDialog( _helper.getParentComponent(), sb.toString(), "Error processing map files.", JOptionPane.ERROR_MESSAGE );
		}
	}

	private void loadSelectedFiles( File[] selectedFiles, List<IVectorDataReader> readers, List<ErrorMessage> errors ) throws IOException
	{
		for( int i = 0; i < selectedFiles.length; i++ )
		{
			try
			{
				// The match uses the lower-cased canonical path, so ".ZIP" is treated as a zip
				// too; a zip can yield several readers, while any other file yields at most one.
				if( selectedFiles[i].getCanonicalPath().toLowerCase().endsWith( ".zip" ) )
				{
					readers.addAll( VectorDataFactory.getGeoDataProcessors( selectedFiles[i].getCanonicalPath(), null,
					                                                        _helper.getUnzipLocation(),
					                                                        VectorDataFactory.FILEOVERWRITEOPTION.ifpartialgroupexists,
					                                                        _helper.isPurgeUnzippedContent() ) );
				}
				else
				{
					IVectorDataReader processor = VectorDataFactory.getGeoDataProcessor( selectedFiles[i].getCanonicalPath() );
					if( processor != null )
					{
						readers.add( processor );
					}
					else
					{
						// A null processor means the factory gave no reader for the file, which is
						// recorded as an error instead of being thrown.
						errors.add( new ErrorMessage( Level.SEVERE, selectedFiles[i].getCanonicalPath() + " is not a valid shape file." ) );
					}
				}
			}
			catch( Exception ex )
			{
				// An exception from one file is logged and recorded, and the loop goes on to the
				// next file; getCanonicalPath in this handler can throw IOException, which is why
				// the method declares it.
				Logger.getLogger( AddMap.class.getName() ).log( Level.SEVERE,
				                                                selectedFiles[i].getCanonicalPath() + " could not be processed",
				                                                ex );
				errors.add( new ErrorMessage( Level.SEVERE,
				                              selectedFiles[i].getCanonicalPath() + " could not be processed. Error is: " + ex.getMessage() ) );
			}
		}
	}

	private JFileChooser createFileChooser()
	{
		JFileChooser fc = new JFileChooser();
		// The start directory is the remembered search location if set, then the workstation
		// project directory, else the JFileChooser default.
		if( _helper.getFileSearchLocation() != null )
		{
			fc.setCurrentDirectory( new File( _helper.getFileSearchLocation() ) );
		}
		else
		{
			File projectDir = WorkstationManager.getWorkstationManager().getProjectDirectory();
			if( projectDir != null )
			{
				fc.setCurrentDirectory( projectDir );
			}
		}
		fc.setMultiSelectionEnabled( true );
		fc.setFileSelectionMode( JFileChooser.FILES_ONLY );
		fc.setFileFilter( new MapFileFilter() );
		return fc;
	}
}
