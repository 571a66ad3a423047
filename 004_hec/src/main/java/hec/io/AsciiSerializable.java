package hec.io;

import java.lang.reflect.Field;

/** An object written to and read from ASCII text field by field: the value of each field, and setting it. */
public interface AsciiSerializable
{
	/** The value of the field of this object. */
	Object getFieldObject(Field field);

	/** Sets the field of this object; false when it cannot be set. */
	boolean setFieldObject(Field field, Object object);
}
