package hec.metvue.base.tin.io;

/**
 * Marker type used only as an extra parameter of package-level constructors.
 */
class TINDataFileUtil
{
}
