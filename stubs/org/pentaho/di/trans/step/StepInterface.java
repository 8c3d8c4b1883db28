/*
 * Stand-in for org.pentaho.di.trans.step.StepInterface (Pentaho Data Integration, not served
 * here): one running copy of a step of a transformation.
 */
package org.pentaho.di.trans.step;

public interface StepInterface {

	void addRowListener(RowListener listener);
}
