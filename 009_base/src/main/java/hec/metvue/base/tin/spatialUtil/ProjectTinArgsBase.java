/*
 * Base for projection command arguments; it adds an input path to TinArgsBase.
 */
package hec.metvue.base.tin.spatialUtil;

public abstract class ProjectTinArgsBase extends TinArgsBase {

    String inPath;

}
