/*
 * Only stores the resource name in the inherited _filename field.
 */
package hec.tcu;

/**
 * The terms shown from the About box, read from the named class-path resource.
 */
class AboutTcuContent extends TcuContent {
    AboutTcuContent(String filename) {
        _filename = filename;
    }
}
