/*
 * A key paired with a value, such as a code and its description or an entity and the figure
 * computed for it.
 */
package com.ats.framework.model.pojo;

public interface ChaveValor<K, V> {

	K getChave();

	V getValor();

}
