/*
 * Holds the StringConverter that turns a DateAxis's dates into tick label text and reports itself
 * as the axis's "tickLabelFormatter". A new converter triggers a range recomputation and layout
 * only while auto-ranging is off.
 */
package com.ixnebex.jfx.chart;

import java.util.Date;

import javafx.beans.property.ObjectPropertyBase;
import javafx.util.StringConverter;

class TickLabelFormatterProperty extends ObjectPropertyBase<StringConverter<Date>> {

        final DateAxis axis;

        TickLabelFormatterProperty(DateAxis axis) {
            this.axis = axis;
        }

        @Override
        protected void invalidated() {
            // Without this step a fixed-range axis would keep labels made by the old converter
            // until some other change forced a layout.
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
            return "tickLabelFormatter";
        }
    }
