/*
 * Validation and completion of the items of a fiscal document: the sequence of the items, the ST of an
 * item for the person, the converted values and the warnings shown while typing.
 */
package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.service.validation.ValidationService;

import java.util.Collection;

public interface ItemNotaValidationService<Pojo extends ItemNota> extends ValidationService<Pojo> {

	void processaSequencia(Collection<ItemNota> itens);

	void preencheST(Pojo item, Pessoa pessoa);

	void preencheValoresConvertidos(ItemNota item);

	void alertasItemNota(Pojo item);
}
