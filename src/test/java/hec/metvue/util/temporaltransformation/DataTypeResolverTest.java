/*
 * Checks the mapping between coincident-point actions and DSS data types in both directions. It
 * also checks which types an hourly series may be aggregated to for a given step, the default type
 * derived from a data name, and how a pattern is spread over more periods. The metadata is a proxy
 * that answers only getDataType, so the default must come from the name alone.
 */
package hec.metvue.util.temporaltransformation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.dss.DssDataType;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.ioprovider.TinFileObject;

import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Data types follow from aggregation actions, time steps and data names; patterns spread over periods. */
class DataTypeResolverTest {

    /**
     * One hour in milliseconds, the unit of every date and step below.
     */
    private static final long HOUR = 3_600_000L;

    /** Metadata with no DSS type, naming only its data type. */
    private static ITINMetaData metadataOf(String dataType) {
        return (ITINMetaData) Proxy.newProxyInstance(ITINMetaData.class.getClassLoader(), new Class<?>[]{ITINMetaData.class},
                (proxy, method, args) -> "getDataType".equals(method.getName()) ? dataType : null);
    }

    @Test
    void resolvesTypesAndSpreadsPatterns() {
        assertEquals(DssDataType.PER_AVER, DataTypeResolver.getDataTypeFromCoincidentPointAction(ITINGrid.COINCIDENTPOINTACTION.AverageButIgnoreZero));
        assertEquals(ITINGrid.COINCIDENTPOINTACTION.UseMax, DataTypeResolver.getCoincidentPointAction(DssDataType.PER_MAX));

        // Three back-to-back one-hour intervals.
        List<ITINIdentifier> hourly = List.of(new TinFileObject("a.tin", new Date(0), new Date(HOUR)),
                new TinFileObject("b.tin", new Date(HOUR), new Date(2 * HOUR)),
                new TinFileObject("c.tin", new Date(2 * HOUR), new Date(3 * HOUR)));
        // From hourly PER_AVER data at a six-hour step, the test expects average, instantaneous,
        // maximum and minimum, in that order.
        assertEquals(List.of(DssDataType.PER_AVER, DssDataType.INST_VAL, DssDataType.PER_MAX, DssDataType.PER_MIN),
                DataTypeResolver.getPossibleDataTypes(hourly, DssDataType.PER_AVER, 6 * HOUR));
        // A half-hour step is shorter than the data's one hour, so no type is possible.
        assertEquals(List.of(), DataTypeResolver.getPossibleDataTypes(hourly, DssDataType.PER_MIN, HOUR / 2));

        // The name PRECIP gives cumulative, while a temperature name falls to average.
        assertEquals(DssDataType.PER_CUM, DataTypeResolver.getDefaultDataType(metadataOf("PRECIP")));
        assertEquals(DssDataType.PER_AVER, DataTypeResolver.getDefaultDataType(metadataOf("Air temperature")));

        // Each of the two weights is split evenly over two of the four periods: 0.25 becomes 0.125
        // twice and 0.75 becomes 0.375 twice, keeping the total at 1.
        List<Double> spread = new DefaultPatternDefinition("late", List.of(0.25, 0.75)).getSmoothedPattern(4);
        double[] expected = {0.125, 0.125, 0.375, 0.375};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], spread.get(i), 1e-12);
        }
    }
}
