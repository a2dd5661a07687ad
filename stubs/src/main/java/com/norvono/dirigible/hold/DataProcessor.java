/* Stand-in for the host platform: the base class of data processors. */
package com.norvono.dirigible.hold;

public abstract class DataProcessor {
}
