/*
 * Popup contract for editing the RelacionamentoGrade entries of a Produto. The helper reaches the
 * owning screen only through the provider given to setProvider. That provider hands back the
 * product, reacts to profile changes through an Ajax event and returns the grade relations still
 * in use after some are removed.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PopupHelper;

import java.util.Collection;
import java.util.List;

import javax.faces.event.AjaxBehaviorEvent;

public interface PopupRelacionamentoGradeHelper<Pojo extends Produto>  
extends PopupHelper, LimpavelHelper {

	String salvar();

	String cancelar();

	List<RelacionamentoGrade> processaRelacionamentoProduto(
			Collection<RelacionamentoGrade> colecaoRelacionamentos,
			boolean b);

	void setProvider(PopupRelacionamentoGradeProvider<Pojo> provider);


	public interface PopupRelacionamentoGradeProvider<Pojo extends Produto> {

		Pojo getPojo();

		void atualizaGradesPeloPefil( AjaxBehaviorEvent evento );

		List<RelacionamentoGrade> retornaRelacsGradesUtilizados(List<RelacionamentoGrade> dimensoesPopUpRemovidas);
	}
	
}
