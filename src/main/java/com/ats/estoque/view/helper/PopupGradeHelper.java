/*
 * Declares a grid popup over ItemGrade items that can be switched between editable and read-only.
 * It offers include, per-item delete, save, revert and cancel actions, each returning a String
 * outcome.
 */
package com.ats.estoque.view.helper;

import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PopupHelper;

import java.util.List;

public interface PopupGradeHelper<ItemGrade> extends PopupHelper, LimpavelHelper {

	public abstract void setEditavel(boolean editavel);
	
	public List<ItemGrade> getItens();

	public abstract String incluir();
	
	public String excluir(ItemGrade item);
	
	public abstract String salvar();
	
	public abstract String reverter();

	public abstract String cancelar();
	
}
