package hec.model;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/*
 * This class defines the AST variables.
 */
public class ModelVariable implements Comparable, Cloneable, AsciiSerializable {
  /**
   * Header line written first by write(); read() does not check for it and stops only at the
   * 'ModelVariable End' line.
   */
  final public static String MODEL_VARIABLE_BEGIN = "ModelVariable Begin";

  private String _objectType;
  private String _name;
  private String _nameQualifier;
  private int _type;
  private int _paramId;
  private int _dataSetId;
  /**
   * Neither this flag nor the priority is written by write() or restored by read().
   */
  private boolean _required = true;
  //the viewport index indicates which viewport the variable belongs to
  private int _viewPortIndex = -1;
  //which scale curve the variable is added to
  private int _scaleIndex = -1;

  /**
   * Sort key for compareTo; equals() ignores it.
   */
  private double _priority = 1.0;
  private String _unitStr = null;
  private String _unitTypeStr = null;

  /**
   * Constructor
   */
  public ModelVariable() {
  }

  /**
   * Constructor
   */
  public ModelVariable(String objectType, String name, int type, int paramId) {
    // Leaves the name qualifier and units null, the data set id 0, the indices -1 and the variable
    // required.
    _objectType = objectType;
    _name = name;
    _type = type;
    _paramId = paramId;
  }

  /**
   * Constructor for a required variable.
   * Use this if you do not want to pass unitStr and unitTypeStr
   */
  public ModelVariable(int type, String objectType, String name, String nameQualifier, int paramId, int dataSetId) {
    _objectType = objectType;
    _name = name;
    _type = type;
    _nameQualifier = nameQualifier;
    _paramId = paramId;
    _dataSetId = dataSetId;
    _required = true;
  }

  /**
   * Constructor.
   * Use this if you do not want to pass unitStr and unitTypeStr
   */
  public ModelVariable(int type, String objectType, String name, String nameQualifier, int paramId, int dataSetId, boolean required) {
    _objectType = objectType;
    _name = name;
    _type = type;
    _nameQualifier = nameQualifier;
    _paramId = paramId;
    _dataSetId = dataSetId;
    _required = required;
  }

  /*
   * Constructor that also sets the unit string and unit type string.
   */
  public ModelVariable(int type, String objectType, String name, String nameQualifier, int paramId, int dataSetId, boolean required, String unitStr, String unitTypeStr) {
    _objectType = objectType;
    _name = name;
    _type = type;
    _nameQualifier = nameQualifier;
    _paramId = paramId;
    _dataSetId = dataSetId;
    _required = required;
    _unitStr = unitStr;
    _unitTypeStr = unitTypeStr;
  }

  /**
   * Overloads rather than overrides Object.equals, so only calls typed as ModelVariable reach it.
   * Matches on name, object type, type and parameter id. A null name or object type on this side
   * is not compared, so it matches any value. Priority, indices, data set, qualifier and units are
   * ignored.
   */
  public boolean equals(ModelVariable modelVariable) {
    if (modelVariable == null)
      return (false);
    else if (_name != null && !_name.equals(modelVariable._name))
      return (false);
    else if (_objectType != null && !_objectType.equals(modelVariable._objectType))
      return (false);
    else if (_type != modelVariable._type)
      return (false);
    else if (_paramId != modelVariable._paramId)
      return (false);
    else
      return (true);
  }

  /*
   * This is used to retrieve the required flag.
   */
  public boolean isRequired() {
    return _required;
  }

  public String getNameQualifier() {
    return _nameQualifier;
  }

  public int getDataSetId() {
    return _dataSetId;
  }

  /*
   * This is used to retrieve the variable name
   */
  public String getName() {
    return _name;
  }

  /*
   * This is used to retrieve the type of the field
   */
  public int getType() {
    return _type;
  }

  /*
   * This is used to retrieve the parent object type
   */
  public String getObjectType() {
    return _objectType;
  }

  /*
   * This is used to retrieve the parameter id for this field
   */
  public int getParamId() {
    return _paramId;
  }

  public String toString() {
    return (_name);
  }

  /**
   * @return the viewport index - is -1 if no viewport
   */
  public int getViewportIndex() {
    return _viewPortIndex;
  }

  /**
   * @param viewportIndex - the viewport index - is -1 if not a viewport
   */
  public void setViewportIndex(int viewportIndex) {
    _viewPortIndex = viewportIndex;
  }

  public int getScaleIndex() {
    return _scaleIndex;
  }

  public void setScaleIndex(int scaleIndex) {
    _scaleIndex = scaleIndex;
  }

  public String getUnitString() {
    return _unitStr;
  }

  public void setUnitString(String unitString) {
    _unitStr = unitString;
  }

  public String getUnitTypeString() {
    return _unitTypeStr;
  }

  public void setUnitTypeString(String unitTypeString) {
    _unitTypeStr = unitTypeString;
  }

  /**
   * Writes one 'Key=value' line per field between the begin and end lines. Null qualifier and unit
   * strings are left out, so read() keeps whatever those fields already hold. Returns false only
   * for a null writer.
   */
  public boolean write(BufferedWriter out) throws IOException {
    if (out == null)
      return (false);

    out.write(MODEL_VARIABLE_BEGIN);
    out.newLine();

    out.write("Name=" + _name);
    out.newLine();

    out.write("ObjectType=" + _objectType);
    out.newLine();

    out.write("Type=" + _type);
    out.newLine();

    out.write("ParamId=" + _paramId);
    out.newLine();

    out.write("Viewport=" + _viewPortIndex);
    out.newLine();

    out.write("Scale=" + _scaleIndex);
    out.newLine();

    out.write("DataSet=" + _dataSetId);
    out.newLine();

    if (_nameQualifier != null) {
      out.write("NameQualifier=" + _nameQualifier);
      out.newLine();
    }

    if (_unitStr != null) {
      out.write("UnitStr=" + _unitStr);
      out.newLine();
    }

    if (_unitTypeStr != null) {
      out.write("UnitTypeStr=" + _unitTypeStr);
      out.newLine();
    }

    out.write("ModelVariable End");
    out.newLine();

    return (true);
  }

  /**
   * Reads 'Key=value' lines up to and including the first one starting with 'ModelVariable End',
   * or to end of stream. Returns true even if the end line never appears. Unknown keys are
   * skipped, and keys not seen leave their field unchanged.
   */
  public boolean read(BufferedReader in) throws IOException {
    String line, type, param;

    if (in == null) {
      return (false);
    }

    while ((line = in.readLine()) != null) {
      if (line.startsWith("ModelVariable End")) {
        break;
      }

      type = RMAIO.getType(line, "=");
      param = RMAIO.getParam(line, "=");

      if (type.equals("Name")) {
        _name = param;
      } else if (type.equals("ObjectType")) {
        _objectType = param;
      } else if (type.equals("Type")) {
        _type = RMAIO.parseInt(param);
      } else if (type.equals("ParamId")) {
        _paramId = RMAIO.parseInt(param);
      } else if (type.equals("Viewport")) {
        _viewPortIndex = RMAIO.parseInt(param);
      } else if (type.equals("DataSet")) {
        _dataSetId = RMAIO.parseInt(param);
      } else if (type.equals("Scale")) {
        _scaleIndex = RMAIO.parseInt(param);
      } else if (type.equals("NameQualifier")) {
        _nameQualifier = param;
      } else if (type.equals("UnitStr")) {
        _unitStr = param;
      } else if (type.equals("UnitTypeStr")) {
        _unitTypeStr = param;
      }
    }

    return (true);
  }

  public void setPriority(double priority) {
    _priority = priority;
  }

  public double getPriority() {
    return (_priority);
  }

  /*
   * Routine to sort the modeling variables by priority.
   *
   * @param o The model variable to compare with
   */
  public int compareTo(Object o) {
    // Orders by priority alone, lowest first, so two variables can compare 0 while equals() is
    // false. A non-ModelVariable argument throws ClassCastException.
    ModelVariable mv = (ModelVariable) o;
    if (_priority == mv._priority) {
      return (0);
    } else if (_priority < mv._priority) {
      return (-1);
    } else {
      return (1);
    }
  }

  /*
   * Returns a shallow clone of this ModelVariable
   */
   public Object clone() {
      // The class implements Cloneable, so the catch is not reached from here. The copy shares the
      // String fields, and every other field is primitive.
      try {
         return super.clone();
      }
      catch (CloneNotSupportedException e) {
         System.out.println("ModelVariable.clone: Exception in clone() "+e);
         return null;
      }
   }

   /*
    * Gets a class field and returns its value as an object.
    */

   public Object getFieldObject(Field f)
   {
      // Returns null both when access is refused and when the field holds null. A field from an
      // unrelated class makes get throw IllegalArgumentException, which is not caught here.
      Object obj = null;
      try
      {
         obj = f.get(this);
      }
      catch(IllegalAccessException ex)
      {
      }

      return obj;
   }

   /*
    * Sets a class field and returns true if successful.
    */

   public boolean setFieldObject(Field f, Object obj)
   {
      // Returns false when access is refused or the value cannot be assigned to the field's type.
      boolean status = false;
      try
      {
         f.set(this, obj);
         status = true;
      }
      catch(IllegalAccessException ex)
      {
      }
      catch(IllegalArgumentException ex)
      {
      }
      return status;
   }
}
