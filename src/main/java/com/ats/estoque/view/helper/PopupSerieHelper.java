/*
 * Declares a popup where serials are typed as text and read back as SerialAuxiliar objects. It has
 * switches for editing and for entry movements, and save, revert, clear and cancel actions that
 * return outcomes. Three flags tell whether each of the three attributes is shown.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PopupHelper;

import java.util.Collection;

public interface PopupSerieHelper extends PopupHelper, LimpavelHelper {

	public String getTexto();

	public void setTexto(String texto);

	public Collection<SerialAuxiliar> getSeriesDigitadas();

	public void setEditavel(boolean editavel);

	public void setMovimentoEntrada(boolean movimentoEntrada);

	public abstract String salvar();
	
	public abstract String reverter();

	public abstract String limpar();
	
	public abstract String cancelar();

	public abstract boolean isMostraAtributo1();

	public abstract boolean isMostraAtributo2();
	
	public abstract boolean isMostraAtributo3();
}
