package pt.opensoft.util;

import java.util.LinkedHashSet;

/**
 * A Set that iterates in insertion order: first in, first out.
 */
public class FIFOSet extends LinkedHashSet {
}
