/*
 * Declares a pluggable source of parameter definitions. validate tells whether it can supply them
 * and addParameterDefinitions appends them, while the priority, name and enabled flag let the
 * caller order, identify and switch loaders.
 */
package hec.data;

import java.util.List;

/**
 * A source of parameter definitions (base parameter, sub-parameter, SI and English units),
 * registered under the lookup path "hec/data/Parameter". Loaders with a higher overwrite priority
 * update the definitions of lower ones.
 */
public interface ParameterLoader
{
	/** True when the loader can give definitions. */
	boolean validate();

	/** Adds the loader's definitions to the list. */
	void addParameterDefinitions(List<ParameterDefinition> parameterList);

	int getOverwritePriority();

	String getLoaderName();

	void setEnabled(boolean enabled);

	boolean isEnabled();
}
