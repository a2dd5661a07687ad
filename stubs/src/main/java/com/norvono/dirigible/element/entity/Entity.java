/* Stand-in for the host platform: the entity type that the module's entities extend. */
package com.norvono.dirigible.element.entity;

public interface Entity {
}
