/*
 * Lists four data types, each fixed to a parameter label and a unit name from UnitConversion:
 * PRECIP uses the millimeter name and the three AIRTEMP labels use the degrees-C name; both values
 * are set once and only read afterwards.
 */
package hec.metvue.plugins.helpers.prism;

import hec.metvue.util.util.UnitConversion;

public enum PrismXmlFilenameParser$DataType {
        ppt("PRECIP", UnitConversion.MILLIMETER_NAME),
        tmin("AIRTEMP-MIN", UnitConversion.DEGREES_C_NAME),
        tmean("AIRTEMP-MEAN", UnitConversion.DEGREES_C_NAME),
        tmax("AIRTEMP-MAX", UnitConversion.DEGREES_C_NAME);

        private final String _parameter;
        private final String _units;

        PrismXmlFilenameParser$DataType(String parameter, String units) {
            _parameter = parameter;
            _units = units;
        }

        public String getParameter() {
            return _parameter;
        }

        public String getUnits() {
            return _units;
        }
    }
