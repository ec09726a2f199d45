/*
 * Declares an empty class in the tools package, with no fields or methods.
 */
package com.norlerio.tools;

public class MGJNotify {
}
