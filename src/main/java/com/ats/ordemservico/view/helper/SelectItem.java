/*
 * Empty class; because it takes this name, sibling interfaces write javax.faces.model.SelectItem
 * fully qualified.
 */
package com.ats.ordemservico.view.helper;

public class SelectItem{
}
