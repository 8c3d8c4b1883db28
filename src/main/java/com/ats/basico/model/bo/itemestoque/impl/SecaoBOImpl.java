/*
 * Business object for e-commerce sections: a section needs a name not used by another one and an
 * order not used by another one; lookup by code, the active sections and the e-commerce
 * synchronization come from SecaoDAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.SecaoBO;
import com.ats.basico.model.dao.itemestoque.SecaoDAO;
import com.ats.basico.model.pojo.itemestoque.Secao;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ValidationDSL;
import com.ats.magentosync.model.entity.SecaoMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class SecaoBOImpl<Pojo extends Secao> extends GenericBO<Pojo, Long> implements SecaoBO<Pojo> {

	private static final long serialVersionUID = 7306713386627146437L;

	public SecaoBOImpl() {
		setCampoLookupChave("codigo");
		setCampoLookupValor("nome");
	}

	@Override
	public boolean valida(Pojo pojo) {
		new ValidationDSL().naoVazio("Descrição", pojo.getNome()).valida()
				.falso("Já existe uma seção cadastrada com esta descrição.", getSecaoDAO().isDescricaoSecaoRepetida(pojo))
				.falso("Já existe uma seção cadastrada com esta ordem.", pojo.getOrdem() != null && getSecaoDAO().isOrdemSecaoRepetida(pojo))
				.valida();
		return super.valida(pojo);
	}

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		return getSecaoDAO().buscaPeloCodigo(codigo);
	}

	@Override
	public List<Secao> buscaTodosAtivos() {
		return new ArrayList<Secao>(buscaPorCampo("ativo", true));
	}

	@Override
	public Collection<SecaoMagentoSync> listaSecaoSincronizacaoMagento(Date sincronizacaoProdutos) {
		return getSecaoDAO().listaSecaoSincronizacaoMagento(sincronizacaoProdutos);
	}

	@SuppressWarnings("unchecked")
	private SecaoDAO<Pojo> getSecaoDAO() {
		return (SecaoDAO<Pojo>) getDao();
	}

}
