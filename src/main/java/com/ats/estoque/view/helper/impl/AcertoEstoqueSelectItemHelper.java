/*
 * Converts the stored keys of the `tipoAcertoEstoque` select item into `TipoAcertoEstoque`
 * constants.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.enumeration.TipoAcertoEstoque;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

/**
 * Popula o select-item tipoAcertoEstoque
 *
 */
public class AcertoEstoqueSelectItemHelper extends ResourceSelectItemHelper<TipoAcertoEstoque> {

	/**
	 * Atributo serialVersionUID.
	 */
	private static final long serialVersionUID = 2957006813861948247L;

	private static final Logger logger = Logger.getLogger(AcertoEstoqueSelectItemHelper.class);
	
	@Override
	protected TipoAcertoEstoque converteChave(String chave) {
		logger.debug(new StringBuilder("Entrando em converteChave(").append(chave).append(")").toString());
		
		// An empty key means no selection and maps to null. Any other key must equal a constant
		// name exactly, or `valueOf` throws `IllegalArgumentException`.
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		
		return TipoAcertoEstoque.valueOf(chave);
	}
}
