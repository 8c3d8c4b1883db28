/*
 * Stand-in for org.pentaho.di.core.row.RowMetaInterface (Pentaho Data Integration, not served
 * here): the field layout of the rows a step writes, and the typed reading of a row's values.
 */
package org.pentaho.di.core.row;

import org.pentaho.di.core.exception.KettleValueException;

public interface RowMetaInterface {

	String[] getFieldNames();

	Long getInteger(Object[] row, int index) throws KettleValueException;

	String getString(Object[] row, int index) throws KettleValueException;
}
