/*
 * Date property owned by a DateAxis that reports itself as the axis's "lowerBound". On each
 * change, it recomputes the range from the axis data and requests a layout, but only while
 * auto-ranging is off.
 */
package com.ixnebex.jfx.chart;

import java.util.Date;

import javafx.beans.property.ObjectPropertyBase;

class LowerBoundProperty extends ObjectPropertyBase<Date> {

        final DateAxis axis;

        LowerBoundProperty(DateAxis axis) {
            this.axis = axis;
        }

        @Override
        protected void invalidated() {
            // While auto-ranging, the change is ignored here and the axis picks its own range.
            if (!axis.isAutoRanging()) {
                axis.invalidateRange(axis.data);
                axis.requestAxisLayout();
            }
        }

        @Override
        public Object getBean() {
            return axis;
        }

        @Override
        public String getName() {
            return "lowerBound";
        }
    }
