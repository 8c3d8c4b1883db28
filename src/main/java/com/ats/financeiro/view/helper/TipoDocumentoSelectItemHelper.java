/*
 * Serializable source of the document-type select items, returned as one list.
 */
package com.ats.financeiro.view.helper;

import java.io.Serializable;
import java.util.Collection;

import javax.faces.model.SelectItem;

public interface TipoDocumentoSelectItemHelper extends Serializable {

    Collection<SelectItem> getItens();

}
