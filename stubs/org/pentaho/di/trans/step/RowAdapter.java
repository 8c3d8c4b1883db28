/*
 * Stand-in for org.pentaho.di.trans.step.RowAdapter (Pentaho Data Integration, not served here):
 * a RowListener that ignores the rows until a subclass overrides rowWrittenEvent.
 */
package org.pentaho.di.trans.step;

import org.pentaho.di.core.exception.KettleStepException;
import org.pentaho.di.core.row.RowMetaInterface;

public class RowAdapter implements RowListener {

	@Override
	public void rowWrittenEvent(RowMetaInterface rowMeta, Object[] row) throws KettleStepException {
		// Nada a fazer por padrão.
	}
}
