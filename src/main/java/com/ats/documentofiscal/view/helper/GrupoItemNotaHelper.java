/*
 * Grouped master-detail contract for entry documents, with ItemNota details gathered into
 * GrupoItemNota groups. It adds String-returning actions to save the popup into the main pojo,
 * refresh the grid and recalculate totals, plus flags for PIS/COFINS and FCP, a ProcedenciaDestino
 * accessor, setPosSalvar and reiniciaPopup.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.GrupoItemNota;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheAgrupadoHelper;

public interface GrupoItemNotaHelper<Bean extends DialogoBean, Pojo extends DocumentoEntrada>
	extends MestreDetalheAgrupadoHelper<Bean, Pojo, ItemNota, GrupoItemNota>{

	void salvarPopupNoPojoPrincipal();
	
	String forcaAtualizacaoGrid();
	
	String forcaCalcularTotais();
	
	ProcedenciaDestino getProcedenciaDestino();

	void setPosSalvar();

	boolean isUtilizaPisCofins();

	void reiniciaPopup();
	
	boolean isExibeFCP();
	
}
