package hec.metvue.ioprovider.multidataformat;

class Options {
    private   String  file;
    private   String  variableName;
    private   int     layerNumber = 0;
    /**
     * Set only by setLayerNumber, so callers can tell an explicit layer 0 from the default 0.
     */
    private   boolean layerNumberSpecified = false;
    private   boolean allowRateToDepthConversion = false;
    private   String  outputDirectory;
    private   boolean printAvailableVariables = false;
    private   boolean reportFileInformation = false;

    private Options() {
    }

    private String getFile() {
        return file;
    }

    private void setFile(String file) {
        this.file = file;
    }

    private String getVariableName() {
        return variableName;
    }

    private void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    private boolean isPrintAvailableVariables() {
        return printAvailableVariables;
    }

    private void setPrintAvailableVariables(boolean printAvailableVariables) {
        this.printAvailableVariables = printAvailableVariables;
    }

    private int getLayerNumber() {
        return layerNumber;
    }

    /**
     * Any call marks the layer as given, even one that passes the default value 0.
     */
    private void setLayerNumber(int layerNumber) {
        this.layerNumberSpecified = true;
        this.layerNumber = layerNumber;
    }

    /**
     * True once setLayerNumber has been called, whatever value it was given.
     */
    private boolean wasLayerNumberSpecified() {
        return layerNumberSpecified;
    }

    private boolean isAllowRateToDepthConversion() {
        return allowRateToDepthConversion;
    }

    private void setAllowRateToDepthConversion(boolean allowRateToDepthConversion) {
        this.allowRateToDepthConversion = allowRateToDepthConversion;
    }

    private String getOutputDirectory() {
        return outputDirectory;
    }

    private void setOutputDirectory(String outputDirectory) {
        this.outputDirectory = outputDirectory;
    }

    private boolean isReportFileInformation() {
        return reportFileInformation;
    }

    private void setReportFileInformation(boolean reportFileInformation) {
        this.reportFileInformation = reportFileInformation;
    }
}
