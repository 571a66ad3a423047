/*
 * Only stores the resource name in the inherited _filename field, as AboutTcuContent does.
 */
package hec.tcu;

/**
 * The terms that the user must accept before going on, read from the named class-path resource.
 */
class AgreeTcuContent extends TcuContent {
    AgreeTcuContent(String filename) {
        _filename = filename;
    }
}
