/*
 * Narrows PopupSerieHelper to series attached to a note item group; the group is supplied as the
 * master.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.auxiliar.GrupoItemNota;
import com.ats.estoque.view.helper.PopupSerieHelper;

public interface SerieGrupoItemNotaHelper extends PopupSerieHelper {

	public void setMestre(final GrupoItemNota grupoItemNota);

}
