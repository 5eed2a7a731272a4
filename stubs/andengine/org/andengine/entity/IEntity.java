// Stand-in for AndEngine's IEntity: the type modifier listeners are told about; Entity is the one kind.
package org.andengine.entity;

public interface IEntity {
}
