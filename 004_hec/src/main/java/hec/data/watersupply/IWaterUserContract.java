/*
 * Describes a water supply contract. It has a reference that names it, its user and type,
 * effective and expiration dates, and five storage or percentage amounts. Each amount is read and
 * written both as a plain SI double and through ParamDouble, which carries the parameter and unit
 * system and converts on set. It holds three pumps (in, out, out below). These are reached by
 * named accessors, by PumpType, or as a list, and the contract renders as XML.
 */
package hec.data.watersupply;

import hec.data.ParamDouble;
import hec.data.lookup.ILookupType;

import java.util.Date;
import java.util.List;

/**
 * A water supply contract of a water user: its name and type, storage contracted and allocated (SI units; a value
 * not set is NEGATIVE_INFINITY), the percentages activated, when it takes effect and expires, and its pumps.
 */
public interface IWaterUserContract {
    /**
     * The reference also carries a contract name and a water user, alongside this contract's own
     * accessors for both.
     */
    IWaterUserContractRef getWaterUserContractRef();

    void setWaterUserContractRef(IWaterUserContractRef contractRef);

    String getContractName();

    void setContractName(String name);

    IWaterUser getWaterUser();

    void setWaterUser(IWaterUser waterUser);

    ILookupType getContractType();

    void setContractType(ILookupType contractType);

    Date getEffectiveDate();

    void setEffectiveDate(Date effectiveDate);

    Date getExpirationDate();

    void setExpirationDate(Date expirationDate);

    /**
     * Plain doubles are SI values, with NEGATIVE_INFINITY meaning unset.
     */
    double getContractedStorage();

    void setContractedStorage(double contractedStorage);

    /** Puts the value, with its parameter and unit system, into value; likewise for the other amounts. */
    void getContractedStorage(ParamDouble value);

    /** Takes value, converted from its unit system; likewise for the other amounts. */
    void setContractedStorage(ParamDouble value);

    double getFutureUseAllocation();

    void setFutureUseAllocation(double futureUseAllocation);

    void getFutureUseAllocation(ParamDouble value);

    void setFutureUseAllocation(ParamDouble value);

    double getFutureUsePercentActivated();

    void setFutureUsePercentActivated(double futureUsePercentActivated);

    void getFutureUsePercentActivated(ParamDouble value);

    void setFutureUsePercentActivated(ParamDouble value);

    double getInitialUseAllocation();

    void setInitialUseAllocation(double initialUseAllocation);

    void getInitialUseAllocation(ParamDouble value);

    void setInitialUseAllocation(ParamDouble value);

    double getTotalAllocPercentActivated();

    void setTotalAllocPercentActivated(double totalAllocPercentActivated);

    void getTotalAllocPercentActivated(ParamDouble value);

    void setTotalAllocPercentActivated(ParamDouble value);

    IWaterSupplyPump getPumpIn();

    void setPumpIn(IWaterSupplyPump pump);

    IWaterSupplyPump getPumpOut();

    void setPumpOut(IWaterSupplyPump pump);

    IWaterSupplyPump getPumpOutBelow();

    void setPumpOutBelow(IWaterSupplyPump pump);

    /** The pumps the contract has (in, out, out below). */
    List<IWaterSupplyPump> getPumpList();

    /**
     * Takes the pump by type rather than through the named accessors.
     */
    IWaterSupplyPump getPump(PumpType type);

    void setPump(IWaterSupplyPump pump, PumpType type);

    String toXmlString();
}
