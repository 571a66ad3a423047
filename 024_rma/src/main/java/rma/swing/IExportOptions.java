/*
 * Index i of DELIMITERS names DELIMITER_CHARS[i], so both arrays must keep the same order and
 * length.
 */
package rma.swing;

/**
 * The field delimiters an export can use: DELIMITERS names them, DELIMITER_CHARS holds them
 * in the same order.
 */
public interface IExportOptions {
    String[] DELIMITERS = {"Tab", "Comma", "Space", "Semicolon"};
    char[] DELIMITER_CHARS = {'\t', ',', ' ', ';'};

    /**
     * @return the chosen settings
     */
    ExportOptions getExportOptions();
}
