/*
 * Defaults and validation of a discount (of a note or of an item).
 */
package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.DescontoPadrao;
import com.ats.framework.service.validation.ValidationService;

public interface DescontoService<Desconto extends DescontoPadrao> extends ValidationService<Desconto> {

	void preencheValoresDefault(Desconto desconto);
}
