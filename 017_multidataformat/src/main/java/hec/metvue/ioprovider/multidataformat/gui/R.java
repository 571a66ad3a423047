package hec.metvue.ioprovider.multidataformat.gui;

/**
 * A resource entry of the read settings; MultiDataFormatReadSettings keeps a list of them and uses
 * no member.
 */
public class R {
}
