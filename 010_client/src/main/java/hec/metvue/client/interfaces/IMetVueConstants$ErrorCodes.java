/*
 * OK marks success; each Error_ constant names a specific failure, with Error and Error_Unknown as
 * the general ones.
 */
package hec.metvue.client.interfaces;

public enum IMetVueConstants$ErrorCodes {
        OK,
        Error,
        Error_Unknown,
        Error_UnableToParseDocument,
        Error_UnableToProcessDocument,
        Error_AppNotReady,
        Error_CompositeImageIsFileType,
        Error_CompositeImageIsDssType,
        Error_BaseImageIsFileType,
        Error_BaseImageIsDssType
    }
