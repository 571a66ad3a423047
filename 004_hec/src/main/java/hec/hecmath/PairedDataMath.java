package hec.hecmath;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;

/** Math on paired data (curves of y against x). */
public class PairedDataMath extends HecMath
{
	protected PairedDataContainer _pdc;

	@Override
	public void setData(DataContainer dc) throws HecMathException
	{
		if (!(dc instanceof PairedDataContainer)) {
			throw new HecMathException("Not paired data");
		}
		_pdc = (PairedDataContainer) ((PairedDataContainer) dc).clone();
	}

	@Override
	public void getData(DataContainer dc) throws HecMathException
	{
		if (!(dc instanceof PairedDataContainer) || _pdc == null) {
			throw new HecMathException("No paired data");
		}
		PairedDataContainer to = (PairedDataContainer) dc;
		PairedDataContainer from = (PairedDataContainer) _pdc.clone();
		to.fullName = from.fullName;
		to.fileName = from.fileName;
		to.setValues(from.xOrdinates, from.yOrdinates);
		to.xunits = from.xunits;
		to.yunits = from.yunits;
		to.xtype = from.xtype;
		to.ytype = from.ytype;
		to.labels = from.labels;
		to.labelsUsed = from.labelsUsed;
	}

	@Override
	public DataContainer getData() throws HecMathException
	{
		PairedDataContainer dc = new PairedDataContainer();
		getData(dc);
		return dc;
	}

	@Override
	public String getPath()
	{
		return _pdc == null ? "" : _pdc.fullName;
	}

	@Override
	public void setPathname(String pathname)
	{
		_pdc.fullName = pathname;
	}
}
