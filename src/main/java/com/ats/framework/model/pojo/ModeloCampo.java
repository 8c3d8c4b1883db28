/*
 * Base type of the fields that describe the columns of a query screen and of its ResultFilter;
 * each query names its own field type as a subtype of this one.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;

public class ModeloCampo implements Serializable {

	private static final long serialVersionUID = -8000781470722398338L;

}
