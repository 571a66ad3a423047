/*
 * Bundles the three enum tags that describe one NetCDF key: how its value is stored, which
 * physical parameter it holds and which grid property it fills. The fields are final and set only
 * in the constructor, so a description never changes after it is made.
 */
package hec.heclib.grid.UnifiedGridLoader;

/**
 * What a NetCDF key describes: the stored data type, the parameter and the grid property.
 */
public class NetCDFParameter$DataDescription
{
	private final NetCDFParameter$DataType _dataType;
	private final NetCDFParameter$ParameterType _parameterType;
	private final NetCDFParameter$InfoType _infoType;

	public NetCDFParameter$DataDescription(NetCDFParameter$DataType dataType, NetCDFParameter$ParameterType parameterType,
			NetCDFParameter$InfoType infoType)
	{
		_dataType = dataType;
		_parameterType = parameterType;
		_infoType = infoType;
	}

	public NetCDFParameter$DataType getDataType()
	{
		return _dataType;
	}

	public NetCDFParameter$ParameterType getParameterType()
	{
		return _parameterType;
	}

	public NetCDFParameter$InfoType getInfoType()
	{
		return _infoType;
	}
}
