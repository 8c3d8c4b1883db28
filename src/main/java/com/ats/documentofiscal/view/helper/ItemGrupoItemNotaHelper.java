/*
 * Grid popup contract over ItemGrupoItemNota rows, configured through setters for the master
 * GrupoItemNota, the entry document and a Boolean import flag.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.auxiliar.GrupoItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.ItemGrupoItemNota;
import com.ats.estoque.view.helper.PopupGradeHelper;

public interface ItemGrupoItemNotaHelper 
	extends PopupGradeHelper<ItemGrupoItemNota> {

	void setMestre(GrupoItemNota item);

	void setNotaImportacao(Boolean notaImportacao);

	void setNota(DocumentoEntrada nota);
}
