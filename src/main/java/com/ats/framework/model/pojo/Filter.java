/*
 * Marker of the objects that carry the criteria of a search or report.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;

public interface Filter extends Serializable {

}
