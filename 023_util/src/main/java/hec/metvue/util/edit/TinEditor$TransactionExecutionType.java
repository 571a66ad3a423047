package hec.metvue.util.edit;

/**
 * How a TinEditor executes a transaction: when first made, undone or redone.
 */
public enum TinEditor$TransactionExecutionType {
    normal, rollback, rollforward
}
