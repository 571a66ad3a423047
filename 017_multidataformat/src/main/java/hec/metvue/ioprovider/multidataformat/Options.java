/*
 * Mutable holder for one run's settings: the input file, the variable name, an optional layer
 * number, a rate-to-depth conversion switch, the output directory, and two reporting switches.
 * Every field starts unset or false, and the layer number starts at 0.
 */
package hec.metvue.ioprovider.multidataformat;

class Options {
    private   String  file;
    private   String  variableName;
    private   int     layerNumber = 0;
    /**
     * Tells an explicit layer 0 apart from the default 0; it is set only by setLayerNumber and
     * never cleared.
     */
    private   boolean layerNumberSpecified = false;
    private   boolean allowRateToDepthConversion = false;
    private   String  outputDirectory;
    private   boolean printAvailableVariables = false;
    private   boolean reportFileInformation = false;

    Options() {
    }

    String getFile() {
        return file;
    }

    void setFile(String file) {
        this.file = file;
    }

    String getVariableName() {
        return variableName;
    }

    void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    boolean isPrintAvailableVariables() {
        return printAvailableVariables;
    }

    void setPrintAvailableVariables(boolean printAvailableVariables) {
        this.printAvailableVariables = printAvailableVariables;
    }

    int getLayerNumber() {
        return layerNumber;
    }

    /**
     * Any call marks the layer as specified, even when the value passed is 0.
     */
    void setLayerNumber(int layerNumber) {
        this.layerNumberSpecified = true;
        this.layerNumber = layerNumber;
    }

    boolean wasLayerNumberSpecified() {
        return layerNumberSpecified;
    }

    boolean isAllowRateToDepthConversion() {
        return allowRateToDepthConversion;
    }

    void setAllowRateToDepthConversion(boolean allowRateToDepthConversion) {
        this.allowRateToDepthConversion = allowRateToDepthConversion;
    }

    String getOutputDirectory() {
        return outputDirectory;
    }

    void setOutputDirectory(String outputDirectory) {
        this.outputDirectory = outputDirectory;
    }

    boolean isReportFileInformation() {
        return reportFileInformation;
    }

    void setReportFileInformation(boolean reportFileInformation) {
        this.reportFileInformation = reportFileInformation;
    }
}
