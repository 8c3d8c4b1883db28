/*
 * Business object for product parts: a part is found by its bar code or, failing that, by its
 * code.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ParteProdutoBO;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

public class ParteProdutoBOImpl<Pojo extends ParteProduto> extends GenericBO<Pojo, Long> implements ParteProdutoBO<Pojo> {

	private static final long serialVersionUID = 4459232186271870014L;

	public ParteProdutoBOImpl() {
		setCampoLookupChave("codigo");
		setCampoLookupValor("descricaoPartes");
	}

	@Override
	public Pojo buscaParteProduto(String chave) {
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		Pojo parte = CollectionUtil.primeiro(buscaPorCampo("codigoBarras", chave.trim()));
		return parte != null ? parte : CollectionUtil.primeiro(buscaPorCampo("codigo", chave.trim()));
	}

}
