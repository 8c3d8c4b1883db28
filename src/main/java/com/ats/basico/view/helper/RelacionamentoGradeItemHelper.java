/*
 * Converts grade relations to and from a tag string: geraTagRelacionamentos encodes a collection
 * and processaRelacionamentos decodes one. getDimensoesPorGrade returns SelectItem option lists,
 * each keyed by an Integer.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface RelacionamentoGradeItemHelper<Pojo extends RelacionamentoGrade>  {

	Collection<ChaveValor<Integer, Collection<SelectItem>>> getDimensoesPorGrade();

	Collection<Pojo> processaRelacionamentos(String tag);

	String geraTagRelacionamentos(Collection<Pojo> relacionamentos);
	
	Integer getNumeroDimensoes();
	
	void setNumeroDimensoes(Integer numeroDimensoes);

}
