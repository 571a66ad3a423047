package hec.watershed.map;

public class StudyDrawPropertiesFactory
{
	/**
	 * Loaded by name through reflection. setDrawPropertiesClass replaces it for later calls.
	 */
	private static String drawPropertiesClassName = "hec.watershed.client.StudyDrawPropertiesImpl";

	private StudyDrawPropertiesFactory()
	{
	}

	/**
	 * Return an instance of a class that implements the StudyDrawProperties interface.
	 * To override this class call the static setDrawPropertiesClass method.
	 * @return extending class of StudyDrawProperties requested
	 */
	public static StudyDrawProperties createStudyDrawProperties()
	{
		StudyDrawProperties studyDraw = null;
		Class<?> clazz = null;
		try
		{
			clazz = Class.forName(drawPropertiesClassName);
		}
		catch (ClassNotFoundException e)
		{
			System.out.println("createStudyDrawProperties:ClassNotFoundException " + e);
			e.printStackTrace();
			return null;
		}
		Object utilInst = null;
		try
		{
			utilInst = clazz.newInstance();
		}
		catch (InstantiationException e)
		{
			System.out.println("createStudyDrawProperties: InstantiationException " + e);
			e.printStackTrace();
			return null;
		}
		catch (IllegalAccessException e)
		{
			System.out.println("createStudyDrawProperties:IllegalAccessException " + e);
			e.printStackTrace();
			return null;
		}
		if (utilInst instanceof StudyDrawProperties)
		{
			studyDraw = (StudyDrawProperties)utilInst;
		}
		return studyDraw;
	}

	/**
	 * Set the class name of the concrete implementation of the StudyDrawProperties
	 * interface to be constructed.
	 * @param className - the class to be used
	 */
	public static void setDrawPropertiesClass(String className)
	{
		// Null or empty names are ignored, so the current class stays in effect.
		if (className == null || className.length() == 0)
		{
			return;
		}
		drawPropertiesClassName = className;
	}

}
