/*
 * Serializable source of JSF SelectItem entries for a liquidation-type list.
 */
package com.ats.documentofiscal.view.helper;

import java.io.Serializable;
import java.util.Collection;

import javax.faces.model.SelectItem;

public interface TipoLiquidacaoSelectItemHelper extends Serializable {

	public Collection<SelectItem> getItens();

}
