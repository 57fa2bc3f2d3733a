/*
 * Declares an empty package-private class, visible only within this package, with no members.
 */
package usuario;

class XYDataset {}
