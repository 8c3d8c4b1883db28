/*
 * Data access for suppliers, on top of the person DAO: the suppliers of a set of items (the main
 * supplier of each item and the suppliers related to its products) and the suppliers changed after
 * a version, read as FornecedorMagentoSync rows.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.FornecedorDAO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.model.entity.FornecedorMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class FornecedorDAOImpl<Pojo extends Fornecedor> extends PessoaDAOImpl<Pojo> implements FornecedorDAO<Pojo> {

	private static final long serialVersionUID = 2214890217764613006L;

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaPorItens(Collection<Long> idsItens) {
		if (NullUtil.isEmpty(idsItens)) {
			return new ArrayList<Pojo>();
		}
		StringBuilder hql = new StringBuilder()
				.append("SELECT f FROM Fornecedor f WHERE f.id IN ( ")
				.append("  SELECT it.fornecedorPrincipal.id FROM Item it WHERE it.id IN (:ids) ) ")
				.append("OR f.id IN ( ")
				.append("  SELECT rf.fornecedor.id FROM RelacionamentoFornecedor rf WHERE rf.produto.id IN (:ids) ) ")
				.append("ORDER BY f.nome");
		return getSessao().createQuery(hql.toString()).setParameterList("ids", idsItens).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<FornecedorMagentoSync> listaFornecedoresSincronizacaoMagento(Date versao) {
		StringBuilder hql = new StringBuilder()
				.append("SELECT f.codigo as idFornecedorResulth, f.nome as descricao, f.version as version ")
				.append("FROM Fornecedor f ");
		if (versao != null) {
			hql.append("WHERE f.version > :versao ");
		}
		hql.append("ORDER BY f.version ASC");
		Query query = getSessao().createQuery(hql.toString());
		if (versao != null) {
			query.setTimestamp("versao", versao);
		}
		// The aliases in the select must match the property names of FornecedorMagentoSync.
		return query.setResultTransformer(new AliasToBeanResultTransformer(FornecedorMagentoSync.class)).list();
	}

}
