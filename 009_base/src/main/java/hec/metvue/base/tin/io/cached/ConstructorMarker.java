/*
 * Empty type whose only role is to select a package-level constructor overload.
 */
package hec.metvue.base.tin.io.cached;

class ConstructorMarker {
}
