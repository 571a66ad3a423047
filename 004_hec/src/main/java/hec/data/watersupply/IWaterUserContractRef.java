/*
 * Identifies a contract by name and water user, for lookups and XML.
 */
package hec.data.watersupply;

/** Names a water supply contract: the contract's name and its water user. */
public interface IWaterUserContractRef {
    String getContractName();

    void setContractName(String contractName);

    IWaterUser getWaterUser();

    void setWaterUser(IWaterUser waterUser);

    String toXmlString();
}
