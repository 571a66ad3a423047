/*
 * Empty package-private class that declares no fields or methods.
 */
package hec.refresh;

class RefreshSupport {}
